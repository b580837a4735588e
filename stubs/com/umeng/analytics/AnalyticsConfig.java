package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for Umeng's config: the channel, read as Umeng reads it, from the UMENG_CHANNEL
 * meta-data of the application (null when the manifest has none).
 */
public class AnalyticsConfig {
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                return channel == null ? null : channel.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no such package: no channel
        }
        return null;
    }
}
