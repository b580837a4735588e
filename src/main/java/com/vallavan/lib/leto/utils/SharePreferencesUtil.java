/*
 * Thin static wrappers for strings and booleans over one private SharedPreferences file named by
 * PREFS_NAME. Writes use apply, so they reach the disk asynchronously but are visible to reads at
 * once.
 */
package com.vallavan.lib.leto.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's preferences file.
 */
public class SharePreferencesUtil {
    public static final String PREFS_NAME = "leto_preferences";

    private static SharedPreferences prefs(Context context) {
        // Going through the application context means any context, an activity included, reaches
        // the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }
}
