/*
 * Routes banner ad requests. A source whose platform is "adview" goes to AdViewApi, while any
 * other source, or a null one, goes to the game server. The server path, which MgcVideoAdApi
 * shares through request, checks the network, sends the channel ID, ad type, origin and pos_id,
 * converts the answer with AdViewRequestBuilder, and reports to IAdCallback.
 */
package com.pelnefen.game.base.ad.net;

import android.content.Context;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.adview.AdViewAdResult;
import com.pelnefen.game.base.ad.util.AdViewRequestBuilder;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.NetUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests the banner ads of a server-side ad source: AdView sources through AdViewApi, the
 * others from the game server.
 */
public class MgcAdRequester {

    /**
     * A null adConfig skips the AdView check and reaches request as a type 2 ask with no origin or
     * pos_id.
     */
    public static void requestAd(Context context, AdConfig adConfig, IAdCallback callback) {
        if (adConfig != null && "adview".equalsIgnoreCase(adConfig.getPlatform())) {
            AdViewApi.requestFeedAds(context, adConfig.getApp_id(), adConfig.getBanner_pos_id(), callback);
        } else {
            request(context, adConfig, 2, callback);
        }
    }

    /** Asks the game server for ads of the type (2 banner, 5 video) of the source. */
    static void request(Context context, AdConfig adConfig, int adType, final IAdCallback callback) {
        // When offline, the callback gets code -1 at once and no request is sent.
        if (!NetUtil.isConnected(context)) {
            if (callback != null) callback.onFail(-1, "Unable to connect to the network");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", BaseAppUtil.getChannelID(context));
        params.put("ad_type", adType);
        if (adConfig != null) {
            params.put("origin", adConfig.id);
            // Type 5 sends video_pos_id and any other type sends banner_pos_id, so a type 2 call
            // for a source with banner_pos_id "b1" sends pos_id "b1".
            params.put("pos_id", adType == 5 ? adConfig.getVideo_pos_id() : adConfig.getBanner_pos_id());
        }
        HttpParamsBuild build = new HttpParamsBuild(new Gson().toJson(params));
        HttpCallbackDecode<AdViewAdResult> decode = new HttpCallbackDecode<AdViewAdResult>(context, build.getAuthkey()) {
            @Override
            public void onDataSuccess(AdViewAdResult data) {
                // Conversion runs before the callback null check, so loadTime is stamped even when
                // there is no callback. An answer with no ads becomes onFail(-1, "no ad").
                List<com.pelnefen.game.base.ad.bean.mgc.MgcAdBean> ads = AdViewRequestBuilder.toMgcAdBeanList(data);
                if (callback == null) return;
                if (ads == null || ads.isEmpty()) {
                    callback.onFail(-1, "no ad");
                } else {
                    callback.onSuccess(ads);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (callback == null) return;
                // Server codes arrive as strings: "404" becomes 404, while null or non-numeric
                // text such as "E1" makes parseInt throw, and the code falls back to -1.
                int c;
                try {
                    c = Integer.parseInt(code);
                } catch (NumberFormatException e) {
                    c = -1;
                }
                callback.onFail(c, msg);
            }
        };
        RxVolley.get(SdkApi.getMgcAd(), build.getHttpParams(), decode);
    }
}
