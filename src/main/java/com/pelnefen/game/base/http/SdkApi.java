/*
 * Builds endpoint urls from one static base url. Each method reads baseUrl when called and caches
 * nothing, so setBaseUrl must run before the first url is built, or requests go to the localhost
 * default. Most endpoints sit under "api/v7/", while the game center page sits directly under the
 * base. getCommonHttpParams builds a fresh parameter set on every call from the static values in
 * SdkConstant and the device model.
 */
package com.pelnefen.game.base.http;

import android.os.Build;

import com.kymjs.rxvolley.client.HttpParams;

/**
 * The game server's endpoints. The server is given by setBaseUrl (Leto.init reads it from the
 * manifest meta-data MGC_SERVER); no address is built in.
 */
public class SdkApi {
    public static boolean isTestServer = false;

    /**
     * This default holds until setBaseUrl is given a non-empty url.
     */
    private static String baseUrl = "http://localhost/";

    public static void setBaseUrl(String url) {
        // A null or empty url is ignored, so the previous base stays in place.
        if (url == null || url.length() == 0) return;
        baseUrl = url.endsWith("/") ? url : url + "/";
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    private static String api(String path) {
        // The path is appended as is, so a path starting with "/" would produce a double slash.
        return baseUrl + "api/v7/" + path;
    }

    /** The game center page. */
    public static String getGameCenterUrl() {
        // This page is not under "api/v7/". It sits directly below the base url.
        return baseUrl + "gamecenter/index.html";
    }

    /**
     * Each endpoint method rebuilds its string on every call, so a base changed later takes effect
     * at once.
     */
    public static String login() {
        return api("user/login");
    }

    public static String getCode() {
        return api("user/getcode");
    }

    public static String getUserInfo() {
        return api("user/userinfo");
    }

    public static String code2Session() {
        return api("user/code2session");
    }

    public static String checkSession() {
        return api("user/checksession");
    }

    public static String checkUserStatus() {
        return api("user/checkuser");
    }

    public static String getQueryorder() {
        return api("pay/queryorder");
    }

    public static String getGameInfo() {
        return api("game/gameinfo");
    }

    public static String getGameList() {
        return api("game/gamelist");
    }

    public static String getGameReward() {
        return api("game/reward");
    }

    public static String getUserCoin() {
        return api("coin/usercoin");
    }

    public static String addCoin() {
        return api("coin/addcoin");
    }

    public static String preAddCoin() {
        return api("coin/preaddcoin");
    }

    public static String getWithdrawList() {
        return api("coin/withdrawlist");
    }

    public static String getWithdrawHistory() {
        return api("coin/withdrawhistory");
    }

    public static String withdraw() {
        return api("coin/withdraw");
    }

    public static String getCoinConfig() {
        return api("coin/config");
    }

    public static String getDefaultVideo() {
        return api("ad/defaultvideo");
    }

    public static String getIntegralWallTaskList() {
        return api("ad/integraltask");
    }

    public static String getMgcAd() {
        return api("ad/mgcad");
    }

    public static String getMgcAdShowDot() {
        return api("ad/showdot");
    }

    public static String getMgcAdClickDot() {
        return api("ad/clickdot");
    }

    public static String getAdPolicy() {
        return api("ad/policy");
    }

    public static String getPushAdConfig() {
        return api("ad/pushconfig");
    }

    public static String sendStatisticLog() {
        return api("log/statistic");
    }

    public static String getProperty() {
        return api("user/property");
    }

    /** The parameters every page of the server gets: version, package, device and model. */
    public static HttpParams getCommonHttpParams(String userToken) {
        // A new set is made on each call, so callers may add to it without affecting other
        // requests.
        HttpParams params = new HttpParams();
        params.put("sdk_version", SdkConstant.SDK_VERSION);
        params.put("package_name", SdkConstant.packageName);
        params.put("device_id", SdkConstant.deviceMd5);
        params.put("os", "android");
        // Build.MODEL is guarded against null so the parameter is always present, as an empty
        // string at worst.
        params.put("model", Build.MODEL == null ? "" : Build.MODEL);
        // A null or empty token leaves user_token out instead of sending an empty value.
        if (userToken != null && userToken.length() > 0) {
            params.put("user_token", userToken);
        }
        return params;
    }
}
