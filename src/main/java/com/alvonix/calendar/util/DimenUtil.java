/*
 * Converts between dp, sp and pixels with the density of the system display metrics; each result
 * is rounded by adding 0.5 before the int cast.
 */
package com.alvonix.calendar.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp to px by the screen density.
 */
public class DimenUtil {

    private DimenUtil() {
    }

    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Example: 10 dp at density 2.75 is 27.5, and adding 0.5 gives 28 px.
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }
}
