/*
 * Wraps android.util.Log debug and error calls behind a print flag. The one-argument logd uses the
 * tag "APPAlvonixCalendar".
 */
package com.alvonix.calendar.utils;

import android.util.Log;

public class LogUtils {
    /**
     * Because DEBUG is true, every overload without an explicit flag always prints.
     */
    private static final boolean DEBUG = true;

    public static void logd(String message) {
        logd("APP" + "AlvonixCalendar", message);
    }

    public static void logd(String tag, String message) {
        logd(DEBUG, tag, message);
    }

    public static void logd(boolean needPrint, String tag, String message) {
        if (needPrint) {
            Log.d(tag, message);
        }
    }

    public static void loge(String tag, String message) {
        loge(DEBUG, tag, message);
    }

    public static void loge(boolean needPrint, String tag, String message) {
        if (needPrint) {
            Log.e(tag, message);
        }
    }
}
