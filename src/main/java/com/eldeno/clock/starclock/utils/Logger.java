/*
 * Forwards to android.util.Log with PREFIX added to the tag; the long-named methods call the short
 * ones, so both give the same output.
 */
package com.eldeno.clock.starclock.utils;

import android.util.Log;

/**
 * The star clock's log: the short and the long names write to the same Android log levels.
 */
public class Logger {
    private static final String PREFIX = "StarClock.";

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
