/*
 * Provides static helpers that read colours, dimensions and strings through App.context, so
 * callers need no Context of their own. Also scales a colour's alpha and checks that sunrise and
 * sunset texts form a valid daytime span.
 */
package com.alvonix.calendar.module.calendar.weather.home;

import android.content.res.ColorStateList;
import android.text.TextUtils;

import com.alvonix.calendar.App;

/**
 * Resources read through the application context, and alpha arithmetic on colours.
 */
public class ColorHelper {

    public static int getColor(int resId) {
        return App.context.getResources().getColor(resId);
    }

    public static ColorStateList getColorStateList(int resId) {
        return App.context.getResources().getColorStateList(resId);
    }

    public static float getDimension(int resId) {
        return App.context.getResources().getDimension(resId);
    }

    public static String getString(int resId) {
        return App.context.getString(resId);
    }

    /**
     * The colour with its alpha scaled by fraction (0..1), e.g. 0x66000000 at 0.5 gives
     * 0x33000000.
     */
    public static int withAlpha(int color, float fraction) {
        float f = Math.max(0f, Math.min(1f, fraction));
        // The unsigned shift takes the alpha byte without sign extension. The fraction is clamped
        // first, so 2 leaves the colour unchanged and -1 makes it fully transparent.
        int alpha = Math.round((color >>> 24) * f);
        // The mask keeps red, green and blue as they were.
        return (alpha << 24) | (color & 0x00ffffff);
    }

    /**
     * Whether sunrise and sunset are both HH:mm times and sunrise comes first.
     */
    public static boolean isValidSunTime(String sunrise, String sunset) {
        int rise = toMinutes(sunrise);
        int set = toMinutes(sunset);
        // Equal times, or a sunset after midnight such as "23:00" then "01:00", are invalid;
        // "06:10" and "18:40" give 370 < 1120, so true.
        return rise >= 0 && set >= 0 && rise < set;
    }

    private static int toMinutes(String time) {
        // Text without a colon gives -1 at once.
        if (TextUtils.isEmpty(time) || !time.contains(":")) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        try {
            int hour = Integer.parseInt(parts[0].trim());
            int minute = Integer.parseInt(parts[1].trim());
            // "24:00" or "7:60" give -1.
            if (hour < 0 || hour > 23 || minute < 0 || minute > 59) {
                return -1;
            }
            // For example, "06:30" gives 390.
            return hour * 60 + minute;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
