/*
 * Static front over android.util.Log that puts the "Leto-" prefix on every tag. One process-wide
 * flag gates debug and info output, while warnings and errors are written whatever the flag says.
 */
package com.vallavan.lib.leto.trace;

import android.util.Log;

/**
 * The library's log. Debug and info lines are written only while debug is on; warnings and
 * errors always.
 */
public class LetoTrace {
    private static final String PREFIX = "Leto-";
    private static boolean sDebug = false;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebugMode() {
        return sDebug;
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" instead of handing null to Log.
        if (sDebug) Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (sDebug) Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
