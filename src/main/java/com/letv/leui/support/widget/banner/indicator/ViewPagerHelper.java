/*
 * Adds a page-change listener that hands each ViewPager event to the indicator, then reports the
 * pager's current page once.
 */
package com.letv.leui.support.widget.banner.indicator;

import android.support.v4.view.ViewPager;

/**
 * 把ViewPager的翻页事件转发给MagicIndicator
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // Nothing here ever removes this listener, so the pager keeps feeding the indicator for as
        // long as it lives.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // The pager may already stand on a page (LeBanner sets the item before it binds).
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
