/*
 * Keeps the login token, user status and user object in static fields, each mirrored to
 * SharedPrefs: setters write both, and getters reload from prefs only while the field is empty or
 * null. getToken and getFallbackToken substitute a device-based identifier when no token is
 * stored, and buildUnionIdParams picks its identity source from the stored user status string.
 */
package com.alvonix.calendar.module.account;

import android.text.TextUtils;

import com.alvonix.calendar.data.account.User;
import com.alvonix.calendar.util.DeviceUtil;
import com.alvonix.calendar.util.SharedPrefs;

public class AccountManager2 {
    /**
     * Empty counts as not loaded, so each read retries the "sso_token" pref until a non-empty
     * value turns up.
     */
    private static String token;
    private static String userStatus;
    private static User user;

    public static boolean isLogin() {
        if (TextUtils.isEmpty(token)) {
            token = SharedPrefs.getString("sso_token", "");
        }
        return !TextUtils.isEmpty(token);
    }

    public static void setToken(String token) {
        AccountManager2.token = token;
        SharedPrefs.put("sso_token", token);
    }

    public static String getToken() {
        String result = "";
        if (TextUtils.isEmpty(token)) {
            token = SharedPrefs.getString("sso_token", "");
        }
        if (TextUtils.isEmpty(token)) {
            String deviceId = DeviceUtil.getDeviceIdentifier();
            result = TextUtils.isEmpty(deviceId) ? "!" + DeviceUtil.getAndroidId() : "@" + deviceId;
        }else {
            result = token;
        }
        return result;
    }

    /**
     * Same as getToken, except that an empty device id yields "@" plus a fixed digit string
     * instead of the Android id.
     */
    public static String getFallbackToken() {
        String result = "";
        if (TextUtils.isEmpty(token)) {
            token = SharedPrefs.getString("sso_token", "");
        }
        if (TextUtils.isEmpty(token)) {
            String deviceId = DeviceUtil.getDeviceIdentifier();
            result = TextUtils.isEmpty(deviceId) ? "@" + "123456" : "@" + deviceId;
        }else {
            result = token;
        }
        return result;
    }

    public static void setUser(User user) {
        AccountManager2.user = user;
        SharedPrefs.putObject("user", user);
    }

    public static User getUser() {
        if (user == null) {
            // While nothing is stored the field stays null, so every call reads prefs again.
            user = (User) SharedPrefs.getObject("user");
        }
        return user;
    }

    public static void setUserStatus(String status) {
        AccountManager2.userStatus = status;
        SharedPrefs.put("UserStatus", status);
    }

    public static String getUserStatus() {
        if (TextUtils.isEmpty(userStatus))
            userStatus = SharedPrefs.getString("UserStatus", "游客");
        return userStatus;
    }

    public static String getUid(){
        if (user == null)
            getUser();
        // Empty string when no user is cached or stored.
        return user != null ? user.getUid() : "";
    }

    public static String buildUnionIdParams() {
        StringBuilder sb = new StringBuilder();
        sb.append("&unionId=");
        // Example: status matches and picture is "a.png,b.png", giving
        // "&unionId=<uid>&userName=<nick>&userIcon=a.png"; an empty picture leaves userIcon empty.
        if (getUserStatus().equals("手机号登录")) {
            User user = getUser();
            String icon = !TextUtils.isEmpty(user.getPicture()) ? user.getPicture().split(",")[0] : "";
            sb.append(getUid()).append("&")
                    .append("userName=").append(user.getNickname()).append("&")
                    .append("userIcon=").append(icon);
        } else if (getUserStatus().equals("微信登录") || getUserStatus().equals("微信绑定 ")) {
            User user = getUser();
            String icon = !TextUtils.isEmpty(user.getPicture()) ? user.getPicture().split(",")[0] : "";
            sb.append(SharedPrefs.getString("wechat_unionId", DeviceUtil.getAndroidId())).append("&")
                    .append("userName=").append(user.getNickname()).append("&")
                    .append("userIcon=").append(icon);
        } else {
            // Any other status, including the default from getUserStatus, sends only the Android
            // id, with no name or icon.
            sb.append(DeviceUtil.getAndroidId());
        }
        return sb.toString();
    }

    /**
     * Unlike getToken, this may return an empty string and never substitutes a device identifier.
     */
    public static String getStoredToken() {
        if (TextUtils.isEmpty(token)) {
            token = SharedPrefs.getString("sso_token", "");
        }
        return token;
    }
}
