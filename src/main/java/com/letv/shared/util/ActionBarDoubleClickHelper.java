/*
 * Adds double-click handling to an activity's platform action bar view, and offers a helper that
 * scrolls a ListView back to the top. The constructor looks up the action bar view once and keeps
 * it. setOnDoubleClickListener installs a single DoubleTapDetector as that view's click listener,
 * and the detector turns pairs of clicks into onDoubleClick calls. backToTop does not depend on
 * the detector.
 */
package com.letv.shared.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * The ActionBar double click listener can not be overridden, please use
 * this helper to implement double click on ActionBar.
 */
public class ActionBarDoubleClickHelper {
    /**
     * Suggested value for the startScrollPosition argument of backToTop.
     */
    public static final int DEFAULT_START_SCROLL_POSITION = 5;

    private static final String TAG = ActionBarDoubleClickHelper.class.getSimpleName();

    private Activity activity;

    private View actionBarView;

    private DoubleTapDetector tapDetector;

    public ActionBarDoubleClickHelper(Activity activity) {
        this.activity = activity;
        // Resolved only once, so if the activity has no action bar this stays null and
        // setOnDoubleClickListener never registers anything.
        actionBarView = getActionBarView(this.activity);
        tapDetector = new DoubleTapDetector();
        if (this.activity == null) {
            throw new IllegalArgumentException("ActionBarDoubleClickHelper constructor paramter must be an Activity object");
        }
    }

    /**
     * Looks up the "action_bar" id in the "android" package and searches the window's decor view
     * for it. Returns null when the activity or its action bar is null, when no view has that id,
     * or when the lookup throws; in that last case the stack trace is printed.
     */
    public static View getActionBarView(Activity activity) {
        View view = null;
        if (activity == null || activity.getActionBar() == null) {
            return null;
        }
        try {
            view = activity.getWindow().getDecorView()
                            .findViewById(activity.getResources().getIdentifier("action_bar", "id", "android"));
            Log.v(TAG, "actionBarView is " + view);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return view;
        }
    }

    /**
     * 设置ActionBar双击监听
     * */
    public void setOnDoubleClickListener(final OnDoubleClickListener listener) {

        Log.v(TAG, "mActionBarView is " + actionBarView);
        // With no action bar view, the listener is dropped without any error.
        if (actionBarView != null) {
            tapDetector.setOnDoubleClickListener(listener);
            // A null listener removes the view's click listener entirely, so the detector stops
            // receiving clicks.
            if (listener == null)
                actionBarView.setOnClickListener(null);
            else
                actionBarView.setOnClickListener(tapDetector);
        }

    }

    /**
     * 返回顶部
     * 
     * */
    public void backToTop(ListView listView, int startScrollPosition) {
        // A far-scrolled list jumps to startScrollPosition first, which keeps the smooth scroll
        // short. For example, with first visible position 200 and start 5, the list jumps to 5 and
        // then animates the last 5 items. A list already at or above that position only
        // smooth-scrolls.
        if (listView.getFirstVisiblePosition() > startScrollPosition)
            listView.setSelection(startScrollPosition);

        listView.smoothScrollToPosition(0);

    }

    public interface OnDoubleClickListener {
        void onDoubleClick();
    }

    /**
     * Fires the callback when two clicks arrive at least 40 ms and at most the system double-tap
     * timeout apart. lastTapTime holds the time of a pending first click, or -1 when no click is
     * pending.
     */
    private static class DoubleTapDetector implements View.OnClickListener {

        /**
         * Read once, when the class is initialised.
         */
        private static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();

        private long lastTapTime = -1;

        private OnDoubleClickListener listener;

        @Override
        public void onClick(View v) {
            // First click of a possible pair: only its time is recorded.
            if (lastTapTime == -1) {
                lastTapTime = System.currentTimeMillis();
            } else {
                long currentClick = System.currentTimeMillis();
                long timeGap = currentClick - lastTapTime;

                // 间隔小于40毫秒的点击被忽略
                if (timeGap >= 40) {
                    // A click that comes too late becomes the new first click; with a 300 ms
                    // timeout, a 450 ms gap restarts the pair. A click within the window instead
                    // resets to -1, so a third quick click starts a new pair rather than firing
                    // again.
                    if (timeGap > doubleTapTimeout) {
                        lastTapTime = currentClick;
                    } else {
                        lastTapTime = -1;

                        if (listener != null) {
                            listener.onDoubleClick();
                        }
                    }
                }
            }

        }

        public void setOnDoubleClickListener(OnDoubleClickListener listener) {
            this.listener = listener;
        }

        public DoubleTapDetector() {
        }

    }
}
