/*
 * Exposes interstitial ads to the page through the four action names in the annotation, keeping
 * each created InterstitialAd in a map keyed by its ad id. create builds and registers an ad and
 * returns its id; load, show and destroy look the ad up by the "adId" parameter, act on it and
 * reply. Each action replies with status 0 on success and 1 on any thrown error. An unknown id
 * gets a status 1 reply with a fixed "ad does not exist" message.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Context;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.interfaces.ILetoContainer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@LetoApi(names = {
        "InterstitialAd_create",
        "InterstitialAd_show",
        "InterstitialAd_load",
        "InterstitialAd_destroy"
})
public class InterstitialAdModule extends AbsModule {

    private AppConfig appConfig;
    // Ads stay here until destroy removes them; a new ad whose id is already present replaces the
    // earlier entry.
    private Map<Integer, InterstitialAd> ads;

    public InterstitialAdModule(Context context, AppConfig config) {
        super(context);
        appConfig = config;
        ads = new HashMap<>();
    }

    public InterstitialAdModule(ILetoContainer container) {
        super(container);
        appConfig = container.getAppConfig();
        ads = new HashMap<>();
    }

    public void create(String actionName, String params, IApiCallback callback) {
        try {
            JSONObject jParams = new JSONObject(params);
            // Any exception during creation is reported to the callback as a failure.
            InterstitialAd ad = new InterstitialAd(getLetoContainer());
            ad.create(jParams);
            ads.put(ad.getAdId(), ad);
            JSONObject rlt = new JSONObject();
            rlt.put("adId", ad.getAdId());
            this.handlerCallBackResult(callback, actionName, 0, rlt);
        } catch (Throwable t) {
            this.handlerCallBackResult(callback, actionName, 1, null);
        }
    }

    public void load(String actionName, String params, IApiCallback callback) {
        try {
            JSONObject jParams = new JSONObject(params);
            // A missing adId defaults to 0, so it matches only an ad registered under 0.
            int adId = jParams.optInt("adId", 0);
            InterstitialAd ad = ads.get(adId);
            if (null == ad) {
                // The reply is built with packageResultData and sent straight to the callback
                // rather than through handlerCallBackResult, so no action name goes with it.
                callback.onResult(this.packageResultData("广告不存在", 1, null));
            } else {
                ad.load();
                this.handlerCallBackResult(callback, actionName, 0, null);
            }
        } catch (Throwable t) {
            this.handlerCallBackResult(callback, actionName, 1, null);
        }
    }

    public void show(String actionName, String params, IApiCallback callback) {
        try {
            JSONObject jParams = new JSONObject(params);
            int adId = jParams.optInt("adId", 0);
            InterstitialAd ad = ads.get(adId);
            if (null == ad) {
                callback.onResult(this.packageResultData("广告不存在", 1, null));
            } else {
                ad.show();
                this.handlerCallBackResult(callback, actionName, 0, null);
            }
        } catch (Throwable t) {
            this.handlerCallBackResult(callback, actionName, 1, null);
        }
    }

    public void destroy(String actionName, String params, IApiCallback callback) {
        try {
            JSONObject jParams = new JSONObject(params);
            int adId = jParams.optInt("adId", 0);
            InterstitialAd ad = ads.get(adId);
            if (null == ad) {
                callback.onResult(this.packageResultData("广告不存在", 1, null));
            } else {
                // The ad is destroyed before it is removed, so if destroy throws, the ad stays in
                // the map and the reply has status 1.
                ad.destroy();
                ads.remove(adId);
                this.handlerCallBackResult(callback, actionName, 0, null);
            }
        } catch (Throwable t) {
            this.handlerCallBackResult(callback, actionName, 1, null);
        }
    }

}
