package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for MiPush's client. There is no Xiaomi push service here: registering and topic
 * changes do nothing, so no message ever arrives.
 */
public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void subscribe(Context context, String topic, String category) {
    }

    public static void unsubscribe(Context context, String topic, String category) {
    }
}
