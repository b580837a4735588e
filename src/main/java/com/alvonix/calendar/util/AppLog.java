/*
 * Sends debug and error messages to Android's Log under either a general tag or an ad tag, with ad
 * messages prefixed by the given ad name. Each wrapper ends in one of the two *If methods, which
 * write only when the flag passed in is true; every other method passes the class-wide DEBUG
 * switch.
 */
package com.alvonix.calendar.util;

import android.util.Log;

public class AppLog {
    public static final String AD_TAG = "Calendar_ad";
    public static final String TAG = "APPAlvonixCalendar";
    /**
     * When false, every method except the two *If methods logs nothing; those follow their own
     * argument instead.
     */
    private static boolean DEBUG = true;

    public static void logDebug(String message) {
        logDebugWithTag(TAG, message);
    }

    public static void logAdDebug(String ad, String message) {
        logDebugWithTag(AD_TAG, ad + " " + message);
    }

    public static void logDebugWithTag(String tag, String message) {
        logDebugIf(DEBUG, tag, message);
    }

    public static void logDebugIf(boolean debug, String tag, String message) {
        if (debug) Log.d(tag, message);
    }

    public static void logError(String message) {
        logErrorWithTag(TAG, message);
    }

    public static void logErrorWithTag(String tag, String message) {
        logErrorIf(DEBUG, tag, message);
    }

    public static void logErrorIf(boolean debug, String tag, String message) {
        if (debug) Log.e(tag, message);
    }
}
