/*
 * Reads the boolean preference "alvonix_server_option" from the default shared preferences, false
 * when unset; isDebug reads it once and caches it.
 */
package com.android.newsflow.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.newsflow.base.ApplicationStatus;

public class ApkDebugUtil {
    private static Boolean debugFlag;

    public static boolean isDebug() {
        // The boxed Boolean is null until the first call. After that, isDebug ignores preference
        // changes, while isBetaServer rereads the preference on each call.
        if (debugFlag == null) {
            debugFlag = isBetaServer();
        }

        return debugFlag;
    }

    public static boolean isBetaServer() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ApplicationStatus.getApplicationContext());
        return preferences.getBoolean("alvonix_server_option", false);
    }
}
