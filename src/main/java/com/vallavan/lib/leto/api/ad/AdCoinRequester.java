/*
 * Asks the server to credit a coin reward for an ad and reports the outcome through CoinCallback.
 * requestCoinReward reads the stored third-party user and merges its guid and token with common
 * params and the game and ad ids. It serializes them to JSON and sends that as the single "data"
 * query parameter of a GET to the add-coin endpoint. The HTTP callback parses the JSON reply and
 * maps each outcome to either onSuccess, with the reply's desc and coin strings, or onFail, with a
 * string error code.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.ad.util.YikeUtil;
import com.pelnefen.game.base.bean.ThirdUser;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.OkHttpUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AdCoinRequester {

    /**
     * errCode is "-1" for a network failure or missing body, "-2" when the server code is not
     * 1000, "-3" for unparsable JSON or a missing field, and "-4" for any other error.
     */
    public interface CoinCallback {

        void onSuccess(String desc, String coin);

        void onFail(String errCode, String errMsg);
    }

    public static void requestCoinReward(Context context, String gameId, String adId, final CoinCallback callback) {
        final ThirdUser user = GameUtil.getThirdUserInfo(context);
        // Without a stored user there is no guid or token to send, so the request is dropped and
        // neither callback method runs.
        if (null == user) {
            return;
        }
        Map<String, Object> params = YikeUtil.buildCommonParams(context);
        params.put("gameid", gameId);
        // An empty or null ad id is sent as "0".
        params.put("adId", TextUtils.isEmpty(adId)?"0":adId);
        params.put("guid", user.getGuid());
        params.put("token", user.getToken());
        String url = SdkApi.addCoin();
        String targetUrl = OkHttpUtil.appendUrlParam(url, "data", new Gson().toJson(params));
        OkHttpUtil.get(targetUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFail("-1", "获取奖励失败！");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response == null || response.body() == null) {
                        if (callback != null) {
                            callback.onFail("-1", "server response is null");
                        }
                    } else {
                        String respBody = response.body().string();
                        LetoTrace.d("getCoin", "resp: " + respBody);
                        JSONObject jRespBody = new JSONObject(respBody);
                        int code = jRespBody.getInt("code");
                        // Only code 1000 counts as success; data must then hold both desc and
                        // coin, or getString throws and the failure is reported as "-3".
                        if (code == 1000) {
                            JSONObject data = jRespBody.getJSONObject("data");
                            String desc = data.getString("desc");
                            String coin = data.getString("coin");
                            if (null != callback) {
                                callback.onSuccess(desc, coin);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail("-2", "获取奖励失败！");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFail("-3", "获取奖励失败！");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFail("-4", "未知异常");
                    }
                }
            }
        });
    }

}
