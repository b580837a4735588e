/*
 * Extends ViewPager with a switch that turns off all touch handling, and with tap detection that
 * reports the tapped page as a list index. A tap is a down and an up less than 5 px apart
 * horizontally. The index comes from the LeBannerPagerAdapter kept by setAdapter.
 */
package com.letv.leui.support.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LeBannerViewPager extends ViewPager {
    private LeBannerPagerAdapter pagerAdapter;
    private boolean canScroll = true;

    private OnItemClickListener onItemClickListener;

    // 首次按下坐标
    private float downX = 0f;
    // 抬起位置的坐标
    private float upX = 0f;

    /**
     * 单击事件
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public LeBannerViewPager(Context context) {
        super(context);
    }

    public LeBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Any other adapter type leaves pagerAdapter null, and taps then report position 0.
        pagerAdapter = adapter instanceof LeBannerPagerAdapter ? (LeBannerPagerAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    /**
     * 手势处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // With scrolling off, ViewPager never sees the event and false is returned, so neither
        // swipes nor taps are handled.
        if (canScroll) {
            if (onItemClickListener != null) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 记录首次按下坐标
                        downX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = event.getX();
                        // Only horizontal distance counts: a down at x 100 and an up at 103 is a
                        // tap, an up at 106 is not, and vertical movement is ignored.
                        if (Math.abs(downX - upX) < 5) {
                            onItemClickListener.onItemClick(pagerAdapter != null ? pagerAdapter.toRealPositoin(super
                                    .getCurrentItem()) : 0);
                        }
                        downX = 0;
                        upX = 0;
                        break;
                    default:
                        break;
                }
            }
            result = super.onTouchEvent(event);
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off the pager never intercepts, leaving touches to its children.
        return canScroll ? super.onInterceptTouchEvent(ev) : false;
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }



    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
