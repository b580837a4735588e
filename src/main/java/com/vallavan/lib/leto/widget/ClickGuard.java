/*
 * One static timestamp, shared by every guarded view, lets one tap through per 500 ms app-wide, so
 * a tap on one button also blocks another button within the interval.
 */
package com.vallavan.lib.leto.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * Drops the clicks that come too soon after the last one (double taps), on any guarded view.
 */
public class ClickGuard {
    public static final long GUARD_INTERVAL_MS = 500;
    private static long sLastClickTime = 0;

    /** Whether a click now is let through; a click let through starts a new interval. */
    public static synchronized boolean pass() {
        long now = SystemClock.elapsedRealtime();
        // Zero means no click yet. elapsedRealtime keeps wall-clock changes out of the gap; e.g.
        // clicks at 1000 and 1300 ms drop the second.
        if (sLastClickTime != 0 && now - sLastClickTime < GUARD_INTERVAL_MS) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }

    public static synchronized void reset() {
        sLastClickTime = 0;
    }

    /**
     * onClick is final, so subclasses put their work in onClicked and cannot skip the guard.
     */
    public abstract static class GuardedOnClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            if (pass()) {
                onClicked();
            }
        }

        /** @return whether the click was handled */
        public abstract boolean onClicked();
    }
}
