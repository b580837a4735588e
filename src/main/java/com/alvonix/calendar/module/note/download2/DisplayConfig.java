/*
 * Caches screen metrics from a context into static fields, so other code can read width, height,
 * density and a scale factor against a 1080-pixel-wide layout; until init runs with a usable
 * context, every field keeps its zero default.
 */
package com.alvonix.calendar.module.note.download2;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class DisplayConfig {

    private static final String TAG = DisplayConfig.class.getSimpleName();

    public static synchronized void init(Context context) {
        if (context == null) {
            return;
        }

        Resources resources = context.getResources();
        if (resources == null || resources.getDisplayMetrics() == null) {
            return;
        }
        density = resources.getDisplayMetrics().density;
        WIDTH = resources.getDisplayMetrics().widthPixels;
        screenHeight = resources.getDisplayMetrics().heightPixels;
        // Float division keeps the fraction: a 720-pixel-wide screen gives 720 / 1080 ≈ 0.667, and
        // a 1440-pixel one gives 1.333.
        rate = WIDTH / 1080f;
    }

    public static float getRate() {
        return rate;
    }

    /**
     * Reads the system display metrics rather than the fields set by init, so it works before
     * init; the int cast truncates, so 2.75 px becomes 2.
     */
    public static int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static float density;

    public static int WIDTH;

    public static int screenHeight;

    public static float rate;
}
