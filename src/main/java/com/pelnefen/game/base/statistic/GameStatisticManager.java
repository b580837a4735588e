/*
 * Each log is a LinkedHashMap that baseLog starts with the channel id, user id, game id, event
 * number and a timestamp in seconds. One of the public builders then adds its event's keys. send
 * turns the map into JSON, wraps it with HttpParamsBuild and sends it as a GET to the statistic
 * endpoint, passing the result to an optional StatisticCallBack. Only the game-log methods take a
 * callback; the benefit, coin and exit logs pass null.
 */
package com.pelnefen.game.base.statistic;

import android.content.Context;
import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.trace.LetoTrace;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends the game, ad, coin and benefit logs to the statistic endpoint. Every log names the
 * channel, the user, the game and the event; a failed send is only traced.
 */
@Keep
public class GameStatisticManager {
    /**
     * The simple class name tags every trace line that send writes.
     */
    private static final String TAG = GameStatisticManager.class.getSimpleName();

    /**
     * onSuccess always receives an empty string, never the server's data.
     */
    @Keep
    public interface StatisticCallBack {
        void onSuccess(String msg);

        void onFail(String code, String msg);
    }

    /** A game or ad log (the short form: ad requests). */
    public static void statisticGameLog(Context context, String appId, int event, int scene, String clientKey,
                                        long duration, int coins, String orderId, int packageType, String gameVersion,
                                        String adInfo, int compact, int origin, StatisticCallBack callBack) {
        // The short form sends no game_type and none of the level, task, benefit or ad-scene keys
        // that the long form adds.
        Map<String, Object> log = baseLog(context, appId, event);
        log.put("scene", scene);
        log.put("ckey", clientKey);
        log.put("duration", duration);
        log.put("coins", coins);
        log.put("order_id", orderId);
        log.put("package_type", packageType);
        log.put("game_version", gameVersion);
        log.put("ad_info", adInfo);
        log.put("compact", compact);
        log.put("origin", origin);
        send(context, log, callBack);
    }

    /** A game or ad log (the video ad form). */
    public static void statisticGameLog(Context context, String appId, int event, int gameType, int scene, String clientKey,
                                        long duration, int coins, String orderId, int packageType, String gameVersion,
                                        String adInfo, boolean isStandalone, int level, int levelValue, int taskId,
                                        int compact, int origin, int coinMultiple, int addCoins, String benefitId,
                                        int adScene, StatisticCallBack callBack) {
        // Delegates with sceneName "" and benefitScene 0, so those keys are still sent, just empty
        // or zero.
        statisticGameLog(context, appId, event, gameType, scene, clientKey, duration, coins, orderId, packageType,
                gameVersion, adInfo, isStandalone, level, levelValue, taskId, compact, origin, coinMultiple, addCoins,
                benefitId, adScene, "", 0, callBack);
    }

    /** A game or ad log (the video ad form, with the ad's scene name). */
    public static void statisticGameLog(Context context, String appId, int event, int gameType, int scene, String clientKey,
                                        long duration, int coins, String orderId, int packageType, String gameVersion,
                                        String adInfo, boolean isStandalone, int level, int levelValue, int taskId,
                                        int compact, int origin, int coinMultiple, int addCoins, String benefitId,
                                        int adScene, String sceneName, int benefitScene, StatisticCallBack callBack) {
        // Keys are added in parameter order, and the LinkedHashMap keeps that order in the JSON,
        // after the five base keys.
        Map<String, Object> log = baseLog(context, appId, event);
        log.put("game_type", gameType);
        log.put("scene", scene);
        log.put("ckey", clientKey);
        log.put("duration", duration);
        log.put("coins", coins);
        log.put("order_id", orderId);
        log.put("package_type", packageType);
        log.put("game_version", gameVersion);
        log.put("ad_info", adInfo);
        // Booleans are sent as 1 or 0, not true or false; coin_float below follows the same rule.
        log.put("is_standalone", isStandalone ? 1 : 0);
        log.put("level", level);
        log.put("level_value", levelValue);
        log.put("task_id", taskId);
        log.put("compact", compact);
        log.put("origin", origin);
        log.put("coin_multiple", coinMultiple);
        log.put("add_coins", addCoins);
        log.put("benefit_id", benefitId);
        log.put("ad_scene", adScene);
        log.put("scene_name", sceneName);
        log.put("benefit_scene", benefitScene);
        send(context, log, callBack);
    }

    /** A log of the benefits (red pack) dialogs. */
    public static void statisticBenefitLog(Context context, String appId, int event, int coins, int addCoins,
                                           int videoRatio, int scene, String benefitType, int rewardId) {
        Map<String, Object> log = baseLog(context, appId, event);
        log.put("coins", coins);
        log.put("add_coins", addCoins);
        log.put("video_ratio", videoRatio);
        log.put("scene", scene);
        log.put("benefit_type", benefitType);
        log.put("reward_id", rewardId);
        // Benefit logs pass no callback, so a failed send only appears in the trace.
        send(context, log, null);
    }

    /** A log of coins the user got in a game. */
    public static void statisticCoinLog(Context context, String appId, int event, String clientKey, int packageType,
                                        String gameVersion, boolean coinFloat, int coins, int addCoins, int multiple,
                                        int compact, int origin) {
        Map<String, Object> log = baseLog(context, appId, event);
        log.put("ckey", clientKey);
        log.put("package_type", packageType);
        log.put("game_version", gameVersion);
        log.put("coin_float", coinFloat ? 1 : 0);
        log.put("coins", coins);
        log.put("add_coins", addCoins);
        log.put("coin_multiple", multiple);
        log.put("compact", compact);
        log.put("origin", origin);
        send(context, log, null);
    }

    /** The log sent when the user leaves a game, with the coins got in it. */
    public static void statisticExitGameLog(Context context, AppConfig appConfig, int coins, int compact) {
        // Nothing is sent without an AppConfig, because the app id, client key, scene, package
        // type and version all come from it.
        if (appConfig == null) return;
        // The event number is the ordinal of StatisticEvent.LETO_GAME_EXIT, so reordering that
        // enum changes the value sent.
        Map<String, Object> log = baseLog(context, appConfig.getAppId(), StatisticEvent.LETO_GAME_EXIT.ordinal());
        log.put("ckey", appConfig.getClientKey());
        log.put("scene", appConfig.getScene());
        log.put("package_type", appConfig.getPackageType());
        log.put("game_version", appConfig.getMgcGameVersion());
        log.put("coins", coins);
        log.put("compact", compact);
        send(context, log, null);
    }

    static Map<String, Object> baseLog(Context context, String appId, int event) {
        // Insertion order is kept, so these base keys come first in the JSON and later keys follow
        // in the order they are put.
        Map<String, Object> log = new LinkedHashMap<>();
        log.put("app_id", BaseAppUtil.getChannelID(context));
        // getUserId returns the signed-in mobile or the temporary device account, so mobile is
        // never empty.
        log.put("mobile", LoginManager.getUserId(context));
        log.put("game_id", appId);
        // The event number is sent under the key login_type.
        log.put("login_type", event);
        // Milliseconds are divided down to whole seconds, for example 12,345,678 ms becomes 12345.
        log.put("time", System.currentTimeMillis() / 1000);
        return log;
    }

    static void send(Context context, Map<String, Object> log, final StatisticCallBack callBack) {
        // A null context drops the log, and the callback is never called.
        if (context == null) return;
        // Catching Throwable means any failure to serialise or queue the log is traced and
        // swallowed, and the callback hears nothing.
        try {
            String json = new Gson().toJson(log);
            LetoTrace.d(TAG, "report: " + json);
            // No auth key is given to the decoder here, unlike the requests that pass
            // build.getAuthkey().
            HttpCallbackDecode<Object> callbackDecode = new HttpCallbackDecode<Object>(context, null) {
                @Override
                public void onDataSuccess(Object data) {
                    if (callBack != null) callBack.onSuccess("");
                }

                @Override
                public void onFailure(String code, String msg) {
                    LetoTrace.w(TAG, "report fail: " + code + " " + msg);
                    if (callBack != null) callBack.onFail(code, msg);
                }
            };
            // The JSON goes as GET parameters built with the false flag, the same way as the code
            // and property requests.
            RxVolley.get(SdkApi.sendStatisticLog(), new HttpParamsBuild(json, false).getHttpParams(), callbackDecode);
        } catch (Throwable e) {
            LetoTrace.w(TAG, "report exception: " + e.getMessage());
        }
    }
}
