package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

/** Stand-in for MiPush's logger setup; it keeps the given logger. */
public class Logger {
    private static LoggerInterface sLogger;

    public static void setLogger(Context context, LoggerInterface logger) {
        // Kept but never called, unlike MiPush, which logs through it.
        sLogger = logger;
    }
}
