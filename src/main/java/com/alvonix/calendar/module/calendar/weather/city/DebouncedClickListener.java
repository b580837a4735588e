/*
 * Lets a click through only when at least 500 ms have passed since the last one it let through.
 * lastClick starts at 0 and elapsedRealtime counts from boot, so the first click passes.
 */
package com.alvonix.calendar.module.calendar.weather.city;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on only when the previous one through this listener is half a second old, so a
 * double tap acts once.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private static final long INTERVAL = 500L;

    private long lastClick;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Dropped clicks do not move the window: taps at 0, 300 and 600 ms run at 0 and 600.
        if (now - lastClick < INTERVAL) {
            return;
        }
        lastClick = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
