/*
 * Wraps one private SharedPreferences file held in a static field, set by init from the
 * application context so it outlives any activity. Writes use apply, which updates the in-memory
 * values at once and saves to disk in the background, so a get after a put in the same process
 * sees the new value.
 */
package com.eldeno.clock.starclock.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The star clock's preferences, one file for the process. init must run before any read or write.
 */
public class PrefUtils {
    private static final String PREF_NAME = "star_clock_prefs";
    private static SharedPreferences sPrefs;

    public static void init(Context context) {
        // Taking the application context keeps a passed activity out of the static field; calling
        // init again fetches the file of the same name.
        sPrefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sPrefs.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sPrefs.edit().putBoolean(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public static int getInt(String key, int defValue) {
        return sPrefs.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sPrefs.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sPrefs.getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        sPrefs.edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sPrefs.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sPrefs.edit().putString(key, value).apply();
    }
}
