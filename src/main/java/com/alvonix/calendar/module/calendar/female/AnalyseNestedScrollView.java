/*
 * A NestedScrollView that stops claiming a gesture once its accumulated horizontal movement
 * exceeds its accumulated vertical movement. Mostly sideways drags are left to the child views,
 * while mostly vertical ones still scroll this view. The running totals restart on each
 * ACTION_DOWN and grow on each ACTION_MOVE.
 */
package com.alvonix.calendar.module.calendar.female;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AnalyseNestedScrollView extends NestedScrollView {

    public AnalyseNestedScrollView(@NonNull final Context context) {
        super(context);
    }

    public AnalyseNestedScrollView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public AnalyseNestedScrollView(@NonNull final Context context, 
                                   @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Pointer position from the previous event, used to get the distance of each move.
     */
    private float lastX = 0f;
    private float lastY = 0f;
    /**
     * Sums of absolute per-move distances since the last down event: path length, not net
     * displacement, so back-and-forth motion keeps adding up.
     */
    private float totalDeltaX = 0f;
    private float totalDeltaY = 0f;
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDeltaX = totalDeltaY = 0f;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                float absDeltaX = Math.abs(curX - lastX);
                totalDeltaX += absDeltaX;
                float absDeltaY = Math.abs(curY - lastY);
                totalDeltaY += absDeltaY;
                lastX = curX;
                lastY = curY;
                // Example: moves of (5,2) then (3,4) give totals 8 and 6, so this gesture is not
                // intercepted.
                if (totalDeltaX > totalDeltaY) {
                    //交给子view处理
                    return false;
                } 
                break;
        }
        // Down events and vertical-leaning moves fall through to the normal NestedScrollView
        // decision.
        return super.onInterceptTouchEvent(ev);
    }
}
