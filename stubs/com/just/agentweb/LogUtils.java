package com.just.agentweb;

import android.util.Log;

/** Stand-in for AgentWeb's log helper: it writes to Android's log. */
public class LogUtils {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logd(boolean enabled, String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
