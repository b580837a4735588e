package com.umeng.commonsdk;

import android.content.Context;

/** Stand-in for Umeng's setup. There is no statistics server here: it only takes the settings. */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void setProcessEvent(boolean processEvent) {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
