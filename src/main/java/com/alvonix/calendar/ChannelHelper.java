/*
 * Reads a channel name from the app's own manifest meta-data and falls back to a default the
 * caller gives.
 */
package com.alvonix.calendar;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The install channel a build declares in its manifest meta-data "UMENG_CHANNEL".
 */
public class ChannelHelper {

    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    private ChannelHelper() {
    }

    /** The declared channel, or the default when the build declares none. */
    public static String getChannel(Context context, String defaultChannel) {
        try {
            // GET_META_DATA is needed; without it the info comes back with metaData null.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                // Bundle.getString returns null for a value of another type, so a purely numeric
                // channel, which the manifest stores as a number, gives the default.
                String channel = metaData.getString(CHANNEL_KEY);
                // An empty channel also falls back to the default.
                if (!TextUtils.isEmpty(channel)) {
                    return channel;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // fall through to the default
        }
        return defaultChannel;
    }
}
