/*
 * Sends every coin call as a POST through RxVolley. baseParams puts the channel app id, the user
 * id and the user token into a map, each call adds its own fields, and post turns the map into
 * JSON through Gson and HttpParamsBuild. The config and balance calls wrap the caller's callback
 * so that shared state and events update first. The other calls hand the callback straight to the
 * request, after setting the type its data decodes to. The two thirdparty reports send and forget,
 * and only log failures.
 */
package com.vallavan.lib.leto.mgc.util;

import android.content.Context;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.event.UserCoinUpdatedEvent;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.vallavan.lib.leto.api.mgc.MgcAdGuard;
import com.vallavan.lib.leto.mgc.bean.AddCoinResultBean;
import com.vallavan.lib.leto.mgc.bean.CoinConfigResultBean;
import com.vallavan.lib.leto.mgc.bean.GetUserCoinResultBean;
import com.vallavan.lib.leto.mgc.bean.PreAddCoinResultBean;
import com.vallavan.lib.leto.mgc.bean.WithdrawListResultBean;
import com.vallavan.lib.leto.mgc.bean.WithdrawResultBean;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.thirdparty.ExchangeResult;
import com.vallavan.lib.leto.trace.LetoTrace;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The coin calls of the game server. Each names the app and the user; the balance and the coin
 * rules it answers go to MGCSharedModel before the caller hears them.
 */
public class MGCApiUtil {
    private static final String TAG = "MGCApiUtil";

    /**
     * Every request carries these three keys; the user id goes out under the key mobile.
     */
    private static Map<String, Object> baseParams(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", BaseAppUtil.getChannelID(context));
        params.put("mobile", LoginManager.getUserId(context));
        params.put("user_token", LoginManager.getUserToken(context));
        return params;
    }

    @SuppressWarnings("unchecked")
    private static void post(Context context, String url, Map<String, Object> params, HttpCallbackDecode callback) {
        HttpParamsBuild build = new HttpParamsBuild(new Gson().toJson(params));
        new RxVolley.Builder().url(url).params(build.getHttpParams()).httpMethod(RxVolley.Method.POST)
                .callback(callback).setTag(context).doTask();
    }

    /** Loads the coin rules into MGCSharedModel. */
    public static void getCoinConfig(final Context context, final HttpCallbackDecode callback) {
        // The wrapper decodes to CoinConfigResultBean itself and only forwards to the caller's
        // callback, which may be null.
        post(context, SdkApi.getCoinConfig(), baseParams(context), new HttpCallbackDecode<CoinConfigResultBean>(context, null) {
            @SuppressWarnings("unchecked")
            @Override
            public void onDataSuccess(CoinConfigResultBean data) {
                // applyCoinConfig ignores null data, and the ad guard changes only when data is
                // present; the caller then gets the same data, null included.
                MGCSharedModel.applyCoinConfig(data);
                if (data != null) MgcAdGuard.setBlocked(data.getBlock_ad_detail() == 1);
                if (callback != null) callback.onDataSuccess(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failure is only forwarded, so the shared state keeps its earlier values.
                if (callback != null) callback.onFailure(code, msg);
            }
        });
    }

    /** Loads the balance into MGCSharedModel and tells the coin views (UserCoinUpdatedEvent). */
    public static void getUserCoin(final Context context, final HttpCallbackDecode callback) {
        if (callback != null) callback.setDataType(GetUserCoinResultBean.class);
        post(context, SdkApi.getUserCoin(), baseParams(context), new HttpCallbackDecode<GetUserCoinResultBean>(context, null) {
            @SuppressWarnings("unchecked")
            @Override
            public void onDataSuccess(GetUserCoinResultBean data) {
                MGCSharedModel.applyUserCoin(data);
                // The event is posted even for null data; it then carries the earlier balance,
                // because applyUserCoin left myCoin unchanged.
                EventBus.getDefault().post(new UserCoinUpdatedEvent(MGCSharedModel.myCoin));
                if (callback != null) callback.onDataSuccess(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                if (callback != null) callback.onFailure(code, msg);
            }
        });
    }

    /** Asks what the user may claim in a scene (coins, the video multiple, a claim token). */
    public static void preAddCoin(Context context, String gameId, int coin, int coinsMultiple, int scene, HttpCallbackDecode<PreAddCoinResultBean> callback) {
        // Unlike addCoin, no data type is set here; the callback's own generic type decodes the
        // answer.
        Map<String, Object> params = baseParams(context);
        params.put("game_id", gameId);
        params.put("add_coins", coin);
        params.put("coins_multiple", coinsMultiple);
        params.put("scene", scene);
        post(context, SdkApi.preAddCoin(), params, callback);
    }

    public static void addCoin(Context context, String gameId, int coin, String coinsToken, int scene, HttpCallbackDecode callback) {
        // An orderId of 0 means the coins are for no level or pass.
        addCoin(context, gameId, coin, coinsToken, scene, 0, callback);
    }

    /**
     * Gives the user coins.
     *
     * @param coinsToken the claim token of preAddCoin ("" for none)
     * @param orderId    the level or pass id the coins are for (0 for none)
     */
    public static void addCoin(Context context, String gameId, int coin, String coinsToken, int scene, int orderId, HttpCallbackDecode callback) {
        Map<String, Object> params = baseParams(context);
        params.put("game_id", gameId);
        params.put("add_coins", coin);
        // A null token goes out as an empty string, the same as no token.
        params.put("coins_token", coinsToken == null ? "" : coinsToken);
        params.put("scene", scene);
        params.put("order_id", orderId);
        // The data type set on the callback makes its decode produce AddCoinResultBean; a null
        // callback reaches post unchanged.
        if (callback != null) callback.setDataType(AddCoinResultBean.class);
        post(context, SdkApi.addCoin(), params, callback);
    }

    /** Gives the user the coins a scene event earned, against its credit. */
    public static void addCoinByCredit(Context context, String gameId, int coin, int scene, int credit, HttpCallbackDecode callback) {
        // Uses the same addCoin endpoint, but sends credit instead of a token and order id.
        Map<String, Object> params = baseParams(context);
        params.put("game_id", gameId);
        params.put("add_coins", coin);
        params.put("scene", scene);
        params.put("credit", credit);
        if (callback != null) callback.setDataType(AddCoinResultBean.class);
        post(context, SdkApi.addCoin(), params, callback);
    }

    public static void getWithdrawList(Context context, HttpCallbackDecode callback) {
        if (callback != null) callback.setDataType(WithdrawListResultBean.class);
        post(context, SdkApi.getWithdrawList(), baseParams(context), callback);
    }

    public static void getWithdrawHistory(Context context, HttpCallbackDecode callback) {
        // No data type is set here, so the callback must carry its own, as
        // WithdrawSubHistoryFragment does with a TypeToken.
        post(context, SdkApi.getWithdrawHistory(), baseParams(context), callback);
    }

    public static void withdraw(Context context, int pointId, HttpCallbackDecode callback) {
        Map<String, Object> params = baseParams(context);
        // pointId is the point_id of a WithdrawItem from getWithdrawList.
        params.put("point_id", pointId);
        if (callback != null) callback.setDataType(WithdrawResultBean.class);
        post(context, SdkApi.withdraw(), params, callback);
    }

    /** Tells the server the host app gave the user coins (so the day's limits count them). */
    public static void reportThirdpartyMintage(Context context, String gameId, int orderId, int coin, int scene) {
        Map<String, Object> params = baseParams(context);
        params.put("game_id", gameId);
        params.put("order_id", orderId);
        params.put("add_coins", coin);
        params.put("scene", scene);
        // The thirdparty flag marks coins the host gave, on the same addCoin endpoint. The answer
        // is ignored and a failure is only logged.
        params.put("thirdparty", 1);
        post(context, SdkApi.addCoin(), params, new HttpCallbackDecode<Object>(context, null) {
            @Override
            public void onDataSuccess(Object data) {
            }

            @Override
            public void onFailure(String code, String msg) {
                LetoTrace.w(TAG, "report mintage failed: " + msg);
            }
        });
    }

    /** Tells the server the result of an exchange the host app made. */
    public static void reportThirdpartyExchange(Context context, ExchangeResult result) {
        Map<String, Object> params = baseParams(context);
        // The whole result object goes into the map, and Gson writes it as a nested JSON value
        // next to the base fields.
        params.put("exchange", result);
        post(context, SdkApi.withdraw(), params, new HttpCallbackDecode<Object>(context, null) {
            @Override
            public void onDataSuccess(Object data) {
            }

            @Override
            public void onFailure(String code, String msg) {
                LetoTrace.w(TAG, "report exchange failed: " + msg);
            }
        });
    }
}
