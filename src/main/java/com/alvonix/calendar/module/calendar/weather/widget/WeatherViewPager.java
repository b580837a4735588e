/*
 * A ViewPager whose swiping can be switched off: with pagingEnabled false, both touch handlers
 * return false without passing the event to ViewPager. It then neither intercepts nor consumes
 * drags, and child views keep getting touches.
 */
package com.alvonix.calendar.module.calendar.weather.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class WeatherViewPager extends ViewPager {
    /**
     * Starts true, so paging works until setPagingEnabled(false) is called.
     */
    private boolean pagingEnabled = true;

    public WeatherViewPager(Context context) {
        super(context);
    }

    public WeatherViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean ret = false;
        // An IllegalArgumentException thrown while ViewPager handles the event is printed, and the
        // event is reported as unhandled.
        try {
            if (this.pagingEnabled && super.onTouchEvent(ev)) {
                ret = true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = false;
        try {
            if (this.pagingEnabled && super.onInterceptTouchEvent(ev)) {
                ret = true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
