/*
 * Keeps ad settings in one private SharedPreferences file named after this class: a config string,
 * an activity config string, and two millisecond timestamps for the last pull and the last update.
 * init must run first. Until it does, every getter returns 0 or an empty string, and every save or
 * reset does nothing. All writes use commit, so they finish synchronously on the calling thread.
 */
package com.pelnefen.game.base.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Keep;
import android.text.TextUtils;

@Keep
public class AdControl {
    public static final String AD_CONFIG = "ad_config";
    public static final String AD_CONFIG_PULL_TIME = "pull_time";
    public static final String AD_UPDATE_TIME = "update_time";
    public static final String AD_ACTIVIE_CONFIG = "ad_activity_config";

    /**
     * Shared by every static method. init sets it once and never replaces it, so a later init with
     * another Context reuses the first file.
     */
    protected static SharedPreferences mAdSharePreference = null;

    public static synchronized void init(Context context) {
        if (mAdSharePreference == null) {
            mAdSharePreference = context.getSharedPreferences(AdControl.class.getName(), Context.MODE_PRIVATE);
        }

    }

    public static long getPullTime() {
        long pullTime = 0L;
        if (mAdSharePreference != null) {
            pullTime = mAdSharePreference.getLong("pull_time", 0L);
        }

        return pullTime;
    }

    public static void savePullTime(long time) {
        // A time of 0 means now: savePullTime(0) stores System.currentTimeMillis() instead of
        // zero. saveUpdateTime follows the same rule.
        if (time == 0L) {
            time = System.currentTimeMillis();
        }

        if (mAdSharePreference != null) {
            mAdSharePreference.edit().putLong("pull_time", time).commit();
        }

    }

    public static long getUpdateTime() {
        long updateTime = 0L;
        if (mAdSharePreference != null) {
            updateTime = mAdSharePreference.getLong("update_time", 0L);
        }

        return updateTime;
    }

    public static void saveUpdateTime(long time) {
        if (time == 0L) {
            time = System.currentTimeMillis();
        }

        if (mAdSharePreference != null) {
            mAdSharePreference.edit().putLong("update_time", time).commit();
        }

    }

    public static String getAdConfig() {
        String config = "";
        if (mAdSharePreference != null) {
            config = mAdSharePreference.getString("ad_config", "");
        }

        return config;
    }

    public static void saveAdConfig(String config) {
        long now = System.currentTimeMillis();
        if (mAdSharePreference != null) {
            String oldConfig = getAdConfig();
            // The comparison ignores case. With old config "A" and new "a", only the two
            // timestamps change. An empty old config, or any other difference, also stores the new
            // string. Both branches set the pull and update times to the same now.
            if (!TextUtils.isEmpty(oldConfig) && !oldConfig.equalsIgnoreCase(config) || TextUtils.isEmpty(oldConfig)) {
                mAdSharePreference.edit().clear();
                mAdSharePreference.edit().putLong("pull_time", now).putLong("update_time", now).putString("ad_config", config).commit();
            } else if (!TextUtils.isEmpty(oldConfig) && oldConfig.equalsIgnoreCase(config)) {
                mAdSharePreference.edit().putLong("pull_time", now).putLong("update_time", now).commit();
            }
        }

    }

    public static String getActiveAdConfig() {
        String config = "";
        if (mAdSharePreference != null) {
            config = mAdSharePreference.getString("ad_activity_config", "");
        }

        return config;
    }

    public static void saveActiveAdConfig(String config) {
        if (mAdSharePreference != null) {
            long now = System.currentTimeMillis();
            // Only update_time moves here; pull_time keeps the value last set by saveAdConfig or
            // savePullTime.
            mAdSharePreference.edit().putLong("update_time", now).putString("ad_activity_config", config).commit();
        }

    }

    /**
     * Clears every key in the file, including both configs and both timestamps, but only after
     * init has run.
     */
    public static void reset(Context context) {
        if (mAdSharePreference != null) {
            mAdSharePreference.edit().clear().commit();
        }

    }
}
