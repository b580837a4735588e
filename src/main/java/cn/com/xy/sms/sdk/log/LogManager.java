/*
 * Writes one Android log line tagged XY_ plus the tag, in the form method [id] result.
 */
package cn.com.xy.sms.sdk.log;

import android.util.Log;

/**
 * The SDK's log of what its parses and lookups gave back.
 */
public class LogManager {
    public static void logForOutputParse(int level, String tag, String method, String id, String result) {
        // The level is clamped to VERBOSE..ASSERT, so 0 logs as VERBOSE and 9 logs as ASSERT.
        Log.println(Math.max(Log.VERBOSE, Math.min(level, Log.ASSERT)), "XY_" + tag, method + " [" + id + "] " + result);
    }
}
