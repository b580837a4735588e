/*
 * A horizontal row of TextView tabs with a filled bar drawn under the selected tab. setTabData
 * rebuilds all tab views from the current padding, text size, icon and spacing settings.
 * updateTabs then recolours each tab and swaps its icon for the selected state, and a tap either
 * selects a tab and notifies the listener or reports a reselect. onDraw places the bar from the
 * selected child's laid-out edges, with margins and height given in dp.
 */
package com.pelnefen.game.base.view.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.view.tablayout.listener.CustomTabEntity;
import com.pelnefen.game.base.view.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * A row of text tabs with a line under the current one. Sizes are given in dp (text in sp).
 */
public class CommonTabLayout extends LinearLayout {
    /**
     * A copy of the entities given to setTabData; the index of each entry matches the index of its
     * child view.
     */
    private final ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private OnTabSelectListener listener;
    /**
     * This index may point past the last tab while no tabs exist; onDraw then draws nothing.
     */
    private int currentTab = 0;
    /**
     * Read only when setTabData builds the tabs, so a change takes effect on the next setTabData.
     */
    private int tabPaddingDp = 0;
    /**
     * Insets of the bar in dp: left and right are taken from the tab's edges, and bottom from the
     * layout's bottom edge. The top value is stored but never used in drawing.
     */
    private int indicatorLeft, indicatorTop, indicatorRight, indicatorBottom;
    /**
     * Read when tabs are built and when updateTabs runs; turning it off does not remove icons
     * already shown.
     */
    private boolean iconVisible = true;
    private int indicatorHeightDp = 2;
    /**
     * When true, every tab gets an equal share of the width; otherwise each tab is as wide as its
     * content.
     */
    private boolean tabSpaceEqual = true;
    private int textSelectColor = Color.BLACK;
    private int textUnselectColor = Color.GRAY;
    private int textSizeSp = 14;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout skips onDraw by default, so this is needed for the bar to appear.
        setWillNotDraw(false);
        indicatorPaint.setColor(Color.BLACK);
    }

    /**
     * Each tab is built with the settings that hold at the time of the call, so setTabPadding,
     * setIconVisible and setTabSpaceEqual must come before it.
     */
    public void setTabData(ArrayList<CustomTabEntity> data) {
        tabs.clear();
        if (data != null) tabs.addAll(data);
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(tabs.get(i).getTabTitle());
            // Converts dp to pixels, which setPadding expects.
            int pad = DensityUtil.dip2px(getContext(), tabPaddingDp);
            tab.setPadding(pad, 0, pad, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            // Tabs start with their unselected icon; updateTabs below swaps in the selected icon
            // for the current tab.
            if (iconVisible && tabs.get(i).getTabUnselectedIcon() != 0) {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, tabs.get(i).getTabUnselectedIcon(), 0, 0);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured per tab, while currentTab is read at the time of the
                    // tap.
                    if (position == currentTab) {
                        if (listener != null) listener.onTabReselect(position);
                    } else {
                        setCurrentTab(position);
                        if (listener != null) listener.onTabSelect(position);
                    }
                }
            });
            // Width 0 with weight 1 spreads the row evenly among the tabs.
            LayoutParams lp = tabSpaceEqual ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            addView(tab, lp);
        }
        // Applies the colours and icons for currentTab, which carries over from before the
        // rebuild.
        updateTabs();
    }

    public void setCurrentTab(int position) {
        // Negative values are always ignored, and values past the end are ignored only when tabs
        // exist. Example: with no tabs, setCurrentTab(2) is stored, and a later setTabData with
        // three tabs selects the third.
        if (position < 0 || (position >= tabs.size() && !tabs.isEmpty())) return;
        currentTab = position;
        updateTabs();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Children and entities share indexes, since setTabData adds exactly one TextView per entity.
     */
    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setTextColor(selected ? textSelectColor : textUnselectColor);
            if (iconVisible && i < tabs.size()) {
                int icon = selected ? tabs.get(i).getTabSelectedIcon() : tabs.get(i).getTabUnselectedIcon();
                // An icon id of 0 leaves the drawable already on the tab in place.
                if (icon != 0) tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
            }
        }
        // Redraws so that the bar moves to the new tab.
        invalidate();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Only tabs built by a later setTabData get this padding.
     */
    public void setTabPadding(int dp) {
        tabPaddingDp = dp;
    }

    public void setIndicatorMargin(int left, int top, int right, int bottom) {
        indicatorLeft = left;
        indicatorTop = top;
        indicatorRight = right;
        indicatorBottom = bottom;
        // The new margins take effect on the next draw.
        invalidate();
    }

    public void setIconVisible(boolean visible) {
        iconVisible = visible;
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorHeight(int dp) {
        indicatorHeightDp = dp;
        invalidate();
    }

    public void setTabSpaceEqual(boolean equal) {
        // Only tabs built by a later setTabData use this setting.
        tabSpaceEqual = equal;
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabs();
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabs();
    }

    /**
     * Applies to the existing tabs as well as to tabs built later.
     */
    public void setTextsize(int sp) {
        textSizeSp = sp;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs, or an index past the last one, no bar is drawn.
        if (currentTab >= getChildCount()) return;
        View tab = getChildAt(currentTab);
        Context c = getContext();
        // Example at density 2: a tab spanning 0–200 px with left and right margins of 10 dp gives
        // a bar from 20 to 180. The default height of 2 dp makes the bar 4 px tall, ending at the
        // bottom margin.
        float left = tab.getLeft() + DensityUtil.dip2px(c, indicatorLeft);
        float right = tab.getRight() - DensityUtil.dip2px(c, indicatorRight);
        float bottom = getHeight() - DensityUtil.dip2px(c, indicatorBottom);
        float top = bottom - DensityUtil.dip2px(c, indicatorHeightDp);
        canvas.drawRect(left, top, right, bottom, indicatorPaint);
    }
}
