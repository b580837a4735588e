/*
 * Scales dp by the display density and sp by the scaled density, rounding to the nearest pixel;
 * the other overloads forward to dpToPx(float).
 */
package com.eldeno.clock.starclock.utils;

import android.content.res.Resources;

/**
 * dp and sp to pixels with the system display metrics.
 */
public class DensityUtil2 {
    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds: at density 2.75, 8 dp is 22 px and 1 dp is 3 px
        // (3.25 truncated).
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
