/*
 * Keeps the signed-in account as JSON through LetoFileUtil and its token in LoginControl as well.
 * Lookups check the cached account first, then fall back to LoginControl's token or, for the user
 * id, a "temp_" account built from ANDROID_ID. saveLoginInfo and logout update both stores
 * together.
 */
package com.pelnefen.game.base.login;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.db.LoginControl;
import com.pelnefen.game.base.util.LetoFileUtil;

/**
 * The user the games see. A signed-in user is kept as DEFAULT_USER_INFO in the Leto cache; with
 * none, a temporary account made from the device id stands in.
 */
public class LoginManager {
    public static final String TEMP_ACCOUNT_PREFIX = "temp_";

    public static LoginResultBean getUserLoginInfo(Context context) {
        return LetoFileUtil.loadUserInfo(context);
    }

    public static void saveLoginInfo(Context context, LoginResultBean info) {
        // A null context or null info does nothing, and any previous login stays in place.
        if (context == null || info == null) return;
        LetoFileUtil.saveJson(context, new Gson().toJson(info), LetoFileUtil.DEFAULT_USER_INFO);
        // The token is copied to LoginControl only when it is non-empty, so an account without a
        // token leaves the older stored token untouched.
        if (!TextUtils.isEmpty(info.getUser_token())) {
            LoginControl.init(context);
            LoginControl.saveUserToken(info.getUser_token());
        }
    }

    public static void logout(Context context) {
        // Both stores are cleared, so neither lookup path can find the old account afterwards.
        LetoFileUtil.deleteFile(context, LetoFileUtil.DEFAULT_USER_INFO);
        LoginControl.init(context);
        LoginControl.saveUserToken("");
    }

    /** The signed-in user's mobile (the user id of the games), else the temporary account. */
    public static String getUserId(Context context) {
        LoginResultBean info = getUserLoginInfo(context);
        if (info != null && !TextUtils.isEmpty(info.getMobile())) {
            return info.getMobile();
        }
        return getTempAccount(context);
    }

    public static String getMobile(Context context) {
        LoginResultBean info = getUserLoginInfo(context);
        // Unlike getUserId, this never falls back to the temporary account; with no account or no
        // mobile it returns "".
        return info == null || info.getMobile() == null ? "" : info.getMobile();
    }

    public static String getUserToken(Context context) {
        LoginResultBean info = getUserLoginInfo(context);
        // The cached account's token wins, and LoginControl's copy is used only when that token is
        // missing or empty.
        if (info != null && !TextUtils.isEmpty(info.getUser_token())) {
            return info.getUser_token();
        }
        LoginControl.init(context);
        return LoginControl.getUserToken();
    }

    public static boolean isTempAccount(String userId) {
        // Null or empty ids also count as temporary, so a missing user is never taken as signed
        // in.
        return TextUtils.isEmpty(userId) || userId.startsWith(TEMP_ACCOUNT_PREFIX);
    }

    private static String getTempAccount(Context context) {
        String androidId = null;
        if (context != null) {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // For example, ANDROID_ID "abc" gives "temp_abc", while a null context or an empty id
        // gives the shared "temp_0".
        return TEMP_ACCOUNT_PREFIX + (TextUtils.isEmpty(androidId) ? "0" : androidId);
    }
}
