/*
 * Sends one GET to the ad policy endpoint with the channel ID as app_id, then reports either the
 * decoded MgcAdNewPolicy or the failure code and message through AdConfigCallback. fetchAdConfig
 * returns at once, and the result arrives later through the callback.
 */
package com.pelnefen.game.base.ad.net;

import android.content.Context;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.ad.bean.MgcAdNewPolicy;
import com.pelnefen.game.base.bean.BaseRequestBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.BaseAppUtil;

/**
 * Fetches the ad policy of this app from the game server.
 */
public class AdSettingsFetcher {

    public interface AdConfigCallback {
        void onSuccess(MgcAdNewPolicy policy);

        void onFailure(String code, String msg);
    }

    /**
     * A null callback is allowed: the request is still sent, and its result is dropped.
     */
    public static void fetchAdConfig(Context context, final AdConfigCallback callback) {
        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.setApp_id(BaseAppUtil.getChannelID(context));
        // The same HttpParamsBuild supplies the authkey used for decoding and the params sent with
        // the request, so both must come from this one instance.
        HttpParamsBuild build = new HttpParamsBuild(new Gson().toJson(requestBean));
        HttpCallbackDecode<MgcAdNewPolicy> decode = new HttpCallbackDecode<MgcAdNewPolicy>(context, build.getAuthkey()) {
            @Override
            public void onDataSuccess(MgcAdNewPolicy data) {
                if (callback != null) callback.onSuccess(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                if (callback != null) callback.onFailure(code, msg);
            }
        };
        RxVolley.get(SdkApi.getAdPolicy(), build.getHttpParams(), decode);
    }
}
