package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for Tencent X5's setup. There is no X5 core here, so the system WebView is used: the
 * environment reports it finished without the X5 view.
 */
public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    /**
     * Does nothing here; in X5 it allows the core to be downloaded without Wi-Fi.
     */
    public static void setDownloadWithoutWifi(boolean allow) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
