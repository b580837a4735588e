/*
 * Keeps login-side values in one static SharedPreferences file. init must run once before use.
 * Until it does, every getter returns its default (empty string, 0 or false) and every setter
 * silently does nothing. For example, setSkipAdNum(3) before init is lost, and getSkipAdNum()
 * still gives 0. After init, each setter writes synchronously with commit, so a following getter
 * sees the new value.
 */
package com.pelnefen.game.base.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Keep;

/**
 * Small login-side state kept in preferences: the user token, the "more games" badge and the
 * number of video ads the user skipped.
 */
@Keep
public class LoginControl {
    public static final String USER_TOKEN = "user_token";
    public static final String MORE_GAME_DATE = "more_game_date";
    public static final String MORE_GAME_NUMBER = "more_game_number";
    public static final String MORE_GAME_SHOW = "more_game_show";
    public static final String SKIP_AD_NUM = "skip_ad_num";

    /**
     * This is protected and static, so subclasses can reach the shared instance. It stays null
     * until a non-null context arrives.
     */
    protected static SharedPreferences mLoginSharePreference = null;

    /**
     * This is synchronized so concurrent first calls create the instance only once. Once set,
     * later calls keep the first file and ignore their context.
     */
    public static synchronized void init(Context context) {
        if (mLoginSharePreference == null && context != null) {
            // The application context is used so the static field never keeps a passed Activity
            // reachable. The class name serves as the preference file name.
            mLoginSharePreference = context.getApplicationContext().getSharedPreferences(LoginControl.class.getName(), Context.MODE_PRIVATE);
        }
    }

    public static void saveUserToken(String token) {
        if (mLoginSharePreference != null) {
            // commit writes on the calling thread and returns a boolean, which is ignored here.
            mLoginSharePreference.edit().putString(USER_TOKEN, token).commit();
        }
    }

    public static String getUserToken() {
        // Before init, and when no token was saved, this returns an empty string, so the two cases
        // cannot be told apart.
        return mLoginSharePreference == null ? "" : mLoginSharePreference.getString(USER_TOKEN, "");
    }

    /**
     * This is the stored long, 0 when unset, and nothing here checks what unit it is in.
     */
    public static long getMoreGameDate() {
        return mLoginSharePreference == null ? 0L : mLoginSharePreference.getLong(MORE_GAME_DATE, 0L);
    }

    public static void setMoreGameDate(long date) {
        if (mLoginSharePreference != null) {
            mLoginSharePreference.edit().putLong(MORE_GAME_DATE, date).commit();
        }
    }

    public static int getMoreGameNumber() {
        return mLoginSharePreference == null ? 0 : mLoginSharePreference.getInt(MORE_GAME_NUMBER, 0);
    }

    public static void setMoreGameNumber(int number) {
        if (mLoginSharePreference != null) {
            mLoginSharePreference.edit().putInt(MORE_GAME_NUMBER, number).commit();
        }
    }

    public static boolean getMoreGameShow() {
        // This short-circuits to false when init has not run, rather than throwing.
        return mLoginSharePreference != null && mLoginSharePreference.getBoolean(MORE_GAME_SHOW, false);
    }

    public static void setMoreGameShow(boolean show) {
        if (mLoginSharePreference != null) {
            mLoginSharePreference.edit().putBoolean(MORE_GAME_SHOW, show).commit();
        }
    }

    public static int getSkipAdNum() {
        // This reads 0 when unset or before init, and a count of 0 is indistinguishable from
        // either.
        return mLoginSharePreference == null ? 0 : mLoginSharePreference.getInt(SKIP_AD_NUM, 0);
    }

    public static void setSkipAdNum(int num) {
        if (mLoginSharePreference != null) {
            mLoginSharePreference.edit().putInt(SKIP_AD_NUM, num).commit();
        }
    }
}
