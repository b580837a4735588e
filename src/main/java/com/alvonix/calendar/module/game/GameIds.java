/*
 * Static helpers that keep Wx login state in SharedPrefs: a token under "sso_wx_token" and a
 * serialized User under "wx_user". The user id is derived separately, from the AccountManager2
 * stored token.
 */
package com.alvonix.calendar.module.game;

import android.text.TextUtils;

import com.alvonix.calendar.data.account.User;
import com.alvonix.calendar.module.account.AccountManager2;
import com.alvonix.calendar.util.SharedPrefs;

public class GameIds {
    public static boolean isWxLoggedIn() {
        return !TextUtils.isEmpty(SharedPrefs.getString("sso_wx_token", ""));
    }

    public static void saveWxUser(User user) {
        SharedPrefs.putObject("wx_user", user);
    }

    public static User getWxUser() {
        return (User) SharedPrefs.getObject("wx_user");
    }

    public static void saveWxToken(String token) {
        SharedPrefs.put("sso_wx_token", token);
    }

    public static String getWxUserId() {
        String token = AccountManager2.getStoredToken();
        if (TextUtils.isEmpty(token))
            return "@12345";
        return token;
    }
}
