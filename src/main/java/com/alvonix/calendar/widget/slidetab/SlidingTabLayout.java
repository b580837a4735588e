/*
 * Builds one tab per page of a ViewPager's adapter inside the inner TabStrip, and keeps the tabs'
 * selected state, the indicator bar and the row's scroll position in step with the pager.
 * setViewPager clears the strip, registers an InternalViewPagerListener on the pager and fills the
 * strip; clicking a tab sets the pager's current item. As the pager scrolls, the listener hands
 * the page and its fraction to TabStrip, which redraws the bar blended between two tabs, and
 * scrolls the row so that tab sits titleOffset from the left edge. A listener set with
 * setOnPageChangeListener is called after this work. setCustomTabView only affects tabs built by a
 * later setViewPager.
 */
package com.alvonix.calendar.widget.slidetab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager, one per page titled with the adapter's page title, with a bar
 * under the selected one that follows the pager as it scrolls. The row scrolls to keep the
 * selected tab in view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gap in dp kept between the row's left edge and the tab being scrolled to, so that much of
     * the tab before it stays visible.
     */
    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

    /**
     * TITLE_OFFSET_DIPS in pixels, truncated once at construction; at density 2.0 it is 48 px.
     */
    private final int titleOffset;
    /**
     * 0 means no custom layout was set, so populateTabStrip builds default TextView tabs.
     */
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener;
    private final TabStrip tabStrip;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least this view's width, so the equal-weight tabs share the
        // whole width when they fit.
        setFillViewport(true);
        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    /** Listener of the pager's page changes, told after the tabs have followed them. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPagerPageChangeListener = listener;
    }

    /** Each tab is inflated from the layout, its title set in the TextView of the id. */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared first, so calling this again rebuilds the row instead of appending
        // to it, and a null pager leaves it empty.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        // 16 dp on every side, truncated to pixels; at density 3.0 that is 48 px.
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter the strip stays empty; scrollToTab and onPageScrolled then return early
        // on the zero child count.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;
            // The TextView may not be found under tabViewTextViewId, leaving tabTitleView null
            // here.
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(tabViewTextViewId);
            }
            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }
            // Uses the tab itself as the title view when no view with the id was found and the tab
            // is a TextView, as every default tab is.
            if (tabTitleView == null && tabView instanceof TextView) {
                tabTitleView = (TextView) tabView;
            }
            // Width 0 with weight 1 gives every tab an equal share of the strip; for example 4
            // tabs on a 400 px strip get 100 px each.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    LayoutParams.WRAP_CONTENT, 1f);
            tabView.setLayoutParams(lp);
            if (tabTitleView != null) {
                tabTitleView.setText(adapter.getPageTitle(i));
            }
            // A final copy of i for the click listener, so each tab moves the pager to its own
            // page.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView);
            // Marks only the pager's current page as selected when the row is built;
            // onPageSelected keeps this in step afterwards.
            tabView.setSelected(i == viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Scrolls the row to the current page's tab, with no drag offset, when the view joins
            // a window.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        int tabStripChildCount = tabStrip.getChildCount();
        // Ignores indexes outside the strip, for example when the pager reports a page before the
        // tabs are built.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            // The first tab with no drag keeps its own left edge as the target; any other target
            // is pulled back by titleOffset. Example: tab 2 with left 400 px, titleOffset 48 →
            // scrollTo(352).
            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= titleOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Last state given to onPageScrollStateChanged; onPageSelected reads it to decide whether
         * to move the bar itself.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            tabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = tabStrip.getChildAt(position);
            // The drag fraction times the current tab's width; 0.5 over a 120 px tab gives 60 px,
            // so the row glides toward the next tab as the page moves.
            int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // When the pager is idle, no onPageScrolled calls are underway to move the bar, so it
            // is jumped straight to the page here; during a drag or settle, onPageScrolled already
            // tracks it.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // Selected state follows the selected page even while a scroll is still in progress.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    /** The tabs, with the bar under the selected one. */
    private static class TabStrip extends LinearLayout {
        /**
         * Bar height in dp, turned into pixels once in the constructor.
         */
        private static final int INDICATOR_THICKNESS_DIPS = 2;

        private final int indicatorThickness;
        private final Paint indicatorPaint = new Paint();
        /**
         * One default colour; setSelectedIndicatorColors replaces the array, and colours cycle by
         * page index.
         */
        private int[] indicatorColors = {0xff33b5e5};
        private int selectedPosition;
        /**
         * Fraction from 0 to 1 of the way from selectedPosition to the next tab, as given by
         * onPageScrolled.
         */
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout with no background skips onDraw by default; clearing that flag makes
            // the bar draw.
            setWillNotDraw(false);
            indicatorThickness = (int) (INDICATOR_THICKNESS_DIPS * getResources().getDisplayMetrics().density);
        }

        void setSelectedIndicatorColors(int... colors) {
            indicatorColors = colors;
            invalidate();
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int childCount = getChildCount();
            if (childCount == 0 || indicatorColors.length == 0) {
                return;
            }
            // min keeps the index inside the strip if selectedPosition points past the last tab.
            View selectedTitle = getChildAt(Math.min(selectedPosition, childCount - 1));
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            // Blends the bar's edges linearly toward the next tab; offset 0.25 with left 0 and
            // next left 100 gives left 25.
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                View nextTitle = getChildAt(selectedPosition + 1);
                left = (int) (selectionOffset * nextTitle.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() + (1f - selectionOffset) * right);
            }
            // Colours repeat by page: with 3 colours, page 4 uses colour 1.
            indicatorPaint.setColor(indicatorColors[selectedPosition % indicatorColors.length]);
            int height = getHeight();
            // The bar fills the bottom indicatorThickness pixels of the strip between the blended
            // edges.
            canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
        }
    }
}
