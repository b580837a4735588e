/*
 * Turns list scroll-state changes into callbacks: entering FLING always calls onFlingStart, and
 * any other state calls onFlingComplete only once after a fling, so IDLE to TOUCH_SCROLL calls
 * nothing.
 */
package com.android.newsflow.home;

import android.widget.AbsListView;

public abstract class NewsFlowListFlingWatcher {
    private boolean mIsFlinging;

    void dispatchFlingState(int newState) {
        switch (newState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                mIsFlinging = true;
                onFlingStart();
                break;
            default:
                if (mIsFlinging) {
                    mIsFlinging = false;
                    onFlingComplete();
                }
                break;
        }
    }

    public abstract void onFlingStart();

    public abstract void onFlingComplete();
}
