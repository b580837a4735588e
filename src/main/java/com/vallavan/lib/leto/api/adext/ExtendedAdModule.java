/*
 * Keeps the extended ads created by one module instance in a map keyed by the id each ad reports,
 * and routes the eight call names listed in @LetoApi to the handler methods with matching
 * suffixes. Every handler parses its param string as JSON, reads "adId", looks up the ad, and
 * either answers with the not-found message or forwards to the ad and answers with code 0. An id
 * becomes usable only after create has stored it, and stops being usable once destroy removes it.
 */
package com.vallavan.lib.leto.api.adext;

import android.content.Context;
import android.text.TextUtils;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.interfaces.ILetoContainer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@LetoApi(names = {
        "ExtendedAd_create",
        "ExtendedAd_show",
        "ExtendedAd_load",
        "ExtendedAd_notify",
        "ExtendedAd_destroy",
        "ExtendedAd_updateTitle",
        "ExtendedAd_updateVideoButtonTitle",
        "ExtendedAd_updateMyCoin"
})
public class ExtendedAdModule extends AbsModule {

    // Entries are added only by create and removed only by destroy; every other call only reads
    // the map.
    private Map<Integer, ExtendedAd> extendedAds;

    private AppConfig appConfig;

    public ExtendedAdModule(Context context, AppConfig appConfig) {
        super(context);
        this.appConfig = appConfig;
        extendedAds = new HashMap<>();
    }

    // Both constructors start with an empty map, so each module instance sees only the ads it
    // created itself.
    public ExtendedAdModule(ILetoContainer iLetoContainer) {
        super(iLetoContainer);
        appConfig = iLetoContainer.getAppConfig();
        extendedAds = new HashMap<>();
    }

    // Returns null for an id that was never created or has already been destroyed.
    public ExtendedAd getExtendedAd(int adId){
        return extendedAds.get(adId);
    }

    // The id comes from the new ad itself. If it matches an existing entry, put replaces that
    // entry and the earlier ad can no longer be reached through this module. Any exception,
    // including malformed JSON, reports code 1 to the callback here and in show; the other
    // methods end the call without invoking the callback.
    public void create(String callbackId, String param, IApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            ExtendedAd extendedAd = new ExtendedAd(getLetoContainer());
            extendedAd.create(jsonObject);
            extendedAds.put(extendedAd.getAdId(), extendedAd);
            JSONObject resp = new JSONObject();
            resp.put("adId", extendedAd.getAdId());
            handlerCallBackResult(callback, callbackId, 0, resp);
        } catch (Throwable t){
            handlerCallBackResult(callback, callbackId, 1, null);
        }
    }

    public void load(String callbackId, String param, IApiCallback callback){
        try{
            // optInt yields 0 when "adId" is missing or not a number, so such a call looks up id
            // 0.
            int adId = new JSONObject(param).optInt("adId", 0);
            ExtendedAd extendedAd = extendedAds.get(adId);
            if (extendedAd == null) {
                // The not-found answer goes straight to callback.onResult through
                // packageResultData, which is given no callbackId, while success goes through
                // handlerCallBackResult with the callbackId.
                callback.onResult(packageResultData("广告不存在", 1, null));
            } else {
                extendedAd.load();
                handlerCallBackResult(callback, callbackId, 0, null);
            }
        } catch (Throwable t){}
    }

    public void show(String callbackId, String param, IApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            int adId = jsonObject.optInt("adId", 0);
            ExtendedAd extendedAd = extendedAds.get(adId);
            if (extendedAd == null) {
                callback.onResult(packageResultData("广告不存在", 1, null));
            } else {
                // The whole request object is passed on, so the ad reads any show options from it
                // itself.
                extendedAd.show(jsonObject);
                handlerCallBackResult(callback, callbackId, 0, null);
            }
        } catch (Throwable t) {
            handlerCallBackResult(callback, callbackId, 1, null);
        }
    }

    public void notify(String callbackId, String param, IApiCallback callback){
        try {
            JSONObject jsonObject = new JSONObject(param);
            int adId = jsonObject.optInt("adId", 0);
            // A missing or non-numeric "action" reaches the ad as -1.
            int action = jsonObject.optInt("action", -1);
            ExtendedAd extendedAd = extendedAds.get(adId);
            if (extendedAd == null) {
                callback.onResult(packageResultData("广告不存在", 1, null));
            } else {
                extendedAd.notify(action);
                handlerCallBackResult(callback, callbackId, 0, null);
            }
        } catch (Throwable t){}
    }

    public void updateMyCoin(String callbackId, String param, IApiCallback callback){
        try{
            int adId = new JSONObject(param).optInt("adId", 0);
            ExtendedAd extendedAd = extendedAds.get(adId);
            if (extendedAd == null) {
                callback.onResult(packageResultData("广告不存在", 1, null));
            } else {
                extendedAd.updateMyCoin();
                handlerCallBackResult(callback, callbackId, 0, null);
            }
        } catch (Throwable t){}
    }

    public void updateTitle(String callbackId, String param, IApiCallback callback){
        try{
            JSONObject jsonObject = new JSONObject(param);
            int adId = jsonObject.optInt("adId", 0);
            String title = jsonObject.optString("title");
            ExtendedAd extendedAd = extendedAds.get(adId);
            if (extendedAd == null) {
                callback.onResult(packageResultData("广告不存在", 1, null));
            } else {
                // optString returns an empty string when "title" is absent, and TextUtils.isEmpty
                // treats that and null alike, so a missing title gets the empty-title message. The
                // unknown-id check runs first, so it wins over an empty title.
                if (TextUtils.isEmpty(title)){
                    callback.onResult(packageResultData("title不能为空", 1, null));
                } else {
                    extendedAd.updateTitle(title);
                    handlerCallBackResult(callback, callbackId, 0, null);
                }
            }
        } catch (Throwable t){}
    }

    public void updateVideoButtonTitle(String callbackId, String param, IApiCallback callback){
        try{
            JSONObject jsonObject = new JSONObject(param);
            int adId = jsonObject.optInt("adId", 0);
            String title = jsonObject.optString("title");
            ExtendedAd extendedAd = extendedAds.get(adId);
            if (extendedAd == null) {
                callback.onResult(packageResultData("广告不存在", 1, null));
            } else {
                // Same order of checks as updateTitle: an unknown id first, then an empty title.
                if (TextUtils.isEmpty(title)){
                    callback.onResult(packageResultData("title不能为空", 1, null));
                } else {
                    extendedAd.updateVideoButtonTitle(title);
                    handlerCallBackResult(callback, callbackId, 0, null);
                }
            }
        } catch (Throwable t){}
    }

    public void destroy(String callbackId, String param, IApiCallback callback){
        try{
            int adId = new JSONObject(param).optInt("adId", 0);
            ExtendedAd extendedAd = extendedAds.get(adId);
            if (extendedAd == null) {
                callback.onResult(packageResultData("广告不存在", 1, null));
            } else {
                // The ad is destroyed before its entry is removed; if destroy throws, the catch
                // ends the call silently and the entry stays in the map, so the id still resolves.
                extendedAd.destroy();
                extendedAds.remove(adId);
                handlerCallBackResult(callback, callbackId, 0, null);
            }
        } catch (Throwable t){}
    }
}
