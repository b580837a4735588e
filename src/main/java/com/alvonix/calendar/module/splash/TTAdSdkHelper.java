/*
 * Keeps one ad manager for the whole process: the helper is created eagerly and the manager lazily
 * on the first getAdManager call.
 */
package com.alvonix.calendar.module.splash;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Holds the one Pangle ad manager of the app.
 */
public class TTAdSdkHelper {
    private static final TTAdSdkHelper INSTANCE = new TTAdSdkHelper();
    private TTAdManager adManager;

    public static TTAdSdkHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so two threads asking at once cannot create two managers.
     */
    public synchronized TTAdManager getAdManager() {
        if (adManager == null) {
            adManager = new TTAdManager();
        }
        return adManager;
    }
}
