/*
 * A thin static wrapper over one private SharedPreferences file. Reads return the given default
 * when a key is absent, and writes change one key at a time.
 */
package com.alvonix.upgrade.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The upgrade client's own preferences file.
 */
public class PreferenceUtils {
    private static final String NAME = "upgrade_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    /**
     * If a key was stored with another type, the getter throws ClassCastException.
     */
    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void put(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get that follows
        // sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
