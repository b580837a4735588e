/*
 * Relative layout that keeps its parent's bottom-only inset handling and lets an outside callback
 * take touch handling away from its children. When a callback is set and answers true, the layout
 * intercepts the event. ViewGroup then sends the children a cancel and routes the rest of the
 * gesture to this layout's own onTouchEvent.
 */
package com.alvonix.calendar.module.note.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DetailCustomLayout extends CustomRelativeLayout {

    private InterceptCallback callBack;

    public interface InterceptCallback {
        boolean shouldIntercept();
    }

    public InterceptCallback getCallBack() {
        return callBack;
    }

    public void setCallBack(InterceptCallback callBack) {
        this.callBack = callBack;
    }

    public DetailCustomLayout(Context context) {
        super(context);
    }

    public DetailCustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailCustomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DetailCustomLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With no callback set, interception falls back to the default RelativeLayout behaviour.
        if (callBack != null) {
            if (callBack.shouldIntercept()) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
