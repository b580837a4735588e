/*
 * Holds one CommonNavigator that fills this frame and passes the pager's page events on to it,
 * doing nothing while none is set.
 */
package com.letv.leui.support.widget.banner.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.letv.leui.support.widget.banner.indicator.buildins.commonnavigator.CommonNavigator;

/**
 * 轮播图的页面指示器容器
 * 显示一个导航器，并把ViewPager的翻页事件交给它（由ViewPagerHelper转发）
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the navigator shown, which then fills this view.
     */
    public void setNavigator(CommonNavigator navigator) {
        // Setting the same navigator again leaves the view in place; null just removes the current
        // one.
        if (this.navigator == navigator) {
            return;
        }
        this.navigator = navigator;
        removeAllViews();
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            // Only the position and the fraction are passed on; the pixel offset is dropped.
            navigator.onPageScrolled(position, positionOffset);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }
}
