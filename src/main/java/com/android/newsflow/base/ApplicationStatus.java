/*
 * Static state read from any thread. The context is stored as given and kept until it is replaced.
 */
package com.android.newsflow.base;

import android.content.Context;

/**
 * The application context of the news flow and whether it has been left. NewsFlow.initEnvironment
 * sets both; clearEnvironment marks the flow exited, so late network answers are dropped.
 */
public class ApplicationStatus {

    private static Context sApplicationContext;

    /**
     * The flag starts true, so every check reports the flow as exited until it is entered.
     * volatile lets background threads see the latest value.
     */
    private static volatile boolean sIsExited = true;

    public static void setContext(Context context) {
        sApplicationContext = context;
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static void setIsExited(boolean isExited) {
        sIsExited = isExited;
    }

    public static boolean isExited() {
        return sIsExited;
    }
}
