/*
 * Converts dp values to pixels using the application context's display metrics.
 */
package com.alvonix.calendar.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.alvonix.calendar.App;

public class DensityUtil {

    public static int dp2px(float dpVal) {
        // The int cast truncates the result: at density 1.5, 3dp gives 4.5, which becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getDisplayMetrics());
    }

    public static DisplayMetrics getDisplayMetrics() {
        return App.sContext.getResources().getDisplayMetrics();
    }

}
