/*
 * A blur layout that keeps every touch it receives. On down it records the position and id of the
 * touching pointer. On a move or up from that same pointer, it passes the vertical distance from
 * the down point to onVerticalScroll. An up from that pointer also resets the stored position and
 * sets the id to -1.
 */
package com.alvonix.calendar.module.calendar.weather.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.letv.shared.widget.BlurRelativeLayout;

public class ScrollableBlurRelativeLayout extends BlurRelativeLayout {
    float downX;
    float downY;
    int mPointerId;
    private static final boolean scrollEnabled = false;

    public ScrollableBlurRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void onVerticalScroll(float velocityX, float velocityY) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX(event.getActionIndex());
                downY = event.getY(event.getActionIndex());
                mPointerId = event.getPointerId(event.getActionIndex());

                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerId(event.getActionIndex()) == mPointerId) {
                    onVerticalScroll(0, event.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (event.getPointerId(event.getActionIndex()) == mPointerId) {
                    onVerticalScroll(0, event.getY() - downY);
                    downX = 0;
                    downY = 0;
                    mPointerId = -1;
                }
                break;
        }
        // Returning true for every event, including unhandled action types, means this view
        // consumes all touches that reach it.
        return true;
    }
}
