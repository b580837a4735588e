/*
 * Lazily made, process-wide Handler bound to the main looper, so posts from any thread run on the
 * UI thread. getInstance is synchronized so two threads cannot create two instances.
 */
package com.vallavan.lib.leto.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The one handler of the main thread.
 */
public class MainHandler extends Handler {
    private static MainHandler sInstance;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized MainHandler getInstance() {
        if (sInstance == null) {
            sInstance = new MainHandler();
        }
        return sInstance;
    }
}
