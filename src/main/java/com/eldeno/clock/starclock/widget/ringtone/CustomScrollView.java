/*
 * A ScrollView that lets horizontal drags pass through to its children and reports scroll and
 * overscroll positions to an optional OnScrollChangedListener. Each move is compared with the
 * previous touch point. The view claims the gesture only when the vertical distance is larger and
 * ScrollView itself would intercept.
 */
package com.eldeno.clock.starclock.widget.ringtone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    private float lastTouchX = 0f;
    private float lastTouchY = 0f;
    private OnScrollChangedListener scrollListener;

    public CustomScrollView(Context context) {
        this(context, null);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = true;
        switch (ev.getAction()) {
            // There is no break after DOWN, so it records the start point and falls into default,
            // letting ScrollView see the down event.
            case MotionEvent.ACTION_DOWN:
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();

            default:
                result = super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = ev.getX();
                final float y = ev.getY();

                // The distances are measured from the previous event, not the gesture start. For
                // example, dx 10 and dy 4 returns false so a child keeps the drag; a tie also
                // returns false.
                float dx = Math.abs(x - lastTouchX);
                float dy = Math.abs(y - lastTouchY);

                lastTouchX = x;
                lastTouchY = y;

                if (dx < dy) {
                    result = super.onInterceptTouchEvent(ev);
                } else {
                    result = false;
                }

                break;
        }

        return result;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Called after ScrollView's own handling; with no listener set, the change is simply not
        // reported.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (scrollListener != null) {
            scrollListener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener scrollChangedListener) {
        this.scrollListener = scrollChangedListener;
    }
}
