package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for GDT's splash ad. There is no ad server here: fetching answers onNoAD, so the splash
 * screen takes its fallback.
 */
public class SplashAD {
    /** GDT's code for "no ad filled". */
    public static final int ERROR_NO_AD = 5004;

    private final SplashADListener listener;

    /**
     * Keeps only the listener. The skip view, ids and fetch delay are ignored, unlike GDT, which
     * uses them to show its splash.
     */
    public SplashAD(Activity activity, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onNoAD(new AdError(ERROR_NO_AD, "no ad"));
                }
            });
        }
    }
}
