/*
 * A RelativeLayout that forwards size changes to one listener. Through a second listener, it
 * reports whether its bottom edge sits above the lowest bottom seen so far in its layout passes.
 */
package com.alvonix.calendar.module.note.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeLayout extends RelativeLayout {

    private boolean shrunk;
    private boolean laidOut;
    public static final boolean DEBUG = false;

    /**
     * State codes passed to onStateChanged, as negative bytes widened to int.
     */
    public static final byte STATE_SHRINK = -3;
    public static final byte STATE_RESTORE = -2;
    public static final byte STATE_INITIAL = -1;
    private int mHeight;

    public interface OnResizeListener
    {
        public void onResize(int w, int h, int oldw, int oldh);
    }

    public void setOnResizeListener(OnResizeListener listener) {
        this.listener = listener;
    }
    private OnResizeListener listener;
    private OnStateChangeListener stateListener;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if(null != listener)
        {
            listener.onResize(w, h, oldw, oldh);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }


    public interface OnStateChangeListener {
        void onStateChanged(int state);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        stateListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!laidOut)
        {
            laidOut = true;
            // mHeight holds the largest bottom coordinate seen, not a measured height. The first
            // pass records it and reports STATE_INITIAL.
            mHeight = b;
            if(null != stateListener) stateListener.onStateChanged(STATE_INITIAL);
        } else {
            mHeight = mHeight < b ? b : mHeight;
        }

        // Example: a first bottom of 1920 and then 1200 reports SHRINK on that pass and on every
        // later pass still below 1920. Returning to 1920 reports RESTORE once.
        if (laidOut && mHeight > b) {
            shrunk = true;

            if(null != stateListener) stateListener.onStateChanged(STATE_SHRINK);
        }

        if (laidOut && shrunk && mHeight == b) {
            shrunk = false;
            if(null != stateListener) stateListener.onStateChanged(STATE_RESTORE);
        }
    }
}
