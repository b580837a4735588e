/*
 * Collects the AlphaTabView children once inflation finishes and keeps them in step with a
 * ViewPager. A tab's index is its position among the tabs that are not GONE, recomputed on each
 * use, so page i always maps to the i-th showing tab. A tap goes through setTabCurrenItem, which
 * sets the icon alphas, moves the pager without animation and calls the listener. A page selected
 * on the pager only goes through updateTabs, so the listener hears of taps and direct calls but
 * not of swipes. While the pager scrolls, the icon alphas of the two neighbouring tabs cross-fade.
 */
package com.alvonix.calendar.widget.bottomtab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab bar: the AlphaTabViews among its children, tied to a ViewPager. A tap selects
 * the tab's page; while the pager scrolls, the two tabs it moves between fade into each other.
 */
public class AlphaTabsIndicator extends LinearLayout {

    /**
     * Every AlphaTabView child in layout order, gone ones included; filled in onFinishInflate.
     */
    private final List<AlphaTabView> tabViews = new ArrayList<>();
    private ViewPager viewPager;
    private OnTabSelectListener listener;
    /**
     * Index among the visible tabs; set only by updateTabs, so a selection made before inflation
     * is applied in onFinishInflate.
     */
    private int currentItem;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            List<AlphaTabView> tabs = visibleTabs();
            // An offset of 0 means the page is at rest, where updateTabs has already set the
            // alphas. The bound check skips the last page, which has no right neighbour. Example:
            // position 1 at offset 0.25 gives tab 1 alpha 0.75 and tab 2 alpha 0.25.
            if (positionOffset > 0 && position + 1 < tabs.size()) {
                tabs.get(position).setIconAlpha(1 - positionOffset);
                tabs.get(position + 1).setIconAlpha(positionOffset);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only the alphas and currentItem change here; the tab listener is not called.
            updateTabs(position);
        }
    };

    public AlphaTabsIndicator(Context context) {
        this(context, null);
    }

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Clearing first keeps a repeated call from listing the tabs twice.
        tabViews.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AlphaTabView) {
                tabViews.add((AlphaTabView) child);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // indexOf on the visible list turns the tapped view into its page index;
                        // -1 for a view no longer listed is dropped by the range check.
                        setTabCurrenItem(visibleTabs().indexOf(v));
                    }
                });
            }
        }
        // Applies any selection made before the children existed.
        updateTabs(currentItem);
    }

    /** Follows the pager; null lets go of the one before. */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            // Unhooking the old pager stops it from still driving these tabs.
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageListener);
            // Takes the pager's current page without telling the listener.
            updateTabs(viewPager.getCurrentItem());
        }
    }

    public void setOnTabChangedListner(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Selects the tab and its page, and tells the listener. */
    public void setTabCurrenItem(int index) {
        if (index < 0 || index >= visibleTabs().size()) {
            return;
        }
        updateTabs(index);
        // The pager is moved only when it is on another page, and with no animation, so
        // onPageSelected fires at most once and only repeats updateTabs.
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, false);
        }
        if (listener != null) {
            listener.onTabSelected(index);
        }
    }

    public AlphaTabView getTabView(int index) {
        return visibleTabs().get(index);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private void updateTabs(int selected) {
        currentItem = selected;
        List<AlphaTabView> tabs = visibleTabs();
        for (int i = 0; i < tabs.size(); i++) {
            // Only the selected tab gets full alpha; an index past the list leaves every icon at
            // 0.
            tabs.get(i).setIconAlpha(i == selected ? 1f : 0f);
        }
    }

    /** The tabs in sight: a gone tab has no page, so the pages follow the tabs that show. */
    private List<AlphaTabView> visibleTabs() {
        List<AlphaTabView> tabs = new ArrayList<>();
        for (AlphaTabView tab : tabViews) {
            if (tab.getVisibility() != GONE) {
                tabs.add(tab);
            }
        }
        return tabs;
    }
}
