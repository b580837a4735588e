/*
 * Posts tasks to one lazily created Handler on the main looper, and tells whether the caller is
 * running on that thread.
 */
package com.android.newsflow.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the UI thread.
 */
public class ThreadUtils {

    private static Handler sUiThreadHandler;

    /**
     * synchronized, so threads racing on the first post share one handler. Because the handler is
     * bound to the main looper, tasks posted from any thread run on the UI thread.
     */
    private static synchronized Handler getUiThreadHandler() {
        if (sUiThreadHandler == null) {
            sUiThreadHandler = new Handler(Looper.getMainLooper());
        }
        return sUiThreadHandler;
    }

    public static void postOnUiThread(Runnable task) {
        getUiThreadHandler().post(task);
    }

    public static void postOnUiThreadDelayed(Runnable task, long delayMillis) {
        getUiThreadHandler().postDelayed(task, delayMillis);
    }

    public static boolean runningOnUiThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
