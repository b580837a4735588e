/*
 * Keeps the feed ads created by one module instance in a map keyed by each ad's own id. It serves
 * five call names (create, load, show, hide and destroy) by looking up the ad named by "adId" in
 * the request JSON and forwarding to it. Create must come first for an id; hide leaves the entry
 * in place so show can follow, while destroy drops it.
 */
package com.vallavan.lib.leto.api.adext;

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
        "FeedAd_create",
        "FeedAd_show",
        "FeedAd_load",
        "FeedAd_hide",
        "FeedAd_destroy"
})
public class FeedAdModule extends AbsModule {

    private AppConfig appConfig;
    
    // Written only by create and destroy; the other calls only read it.
    private Map<Integer, FeedAd> feedAds;

    public FeedAdModule(Context context, AppConfig appConfig) {
        super(context);
        this.appConfig = appConfig;
        feedAds = new HashMap<>();
    }

    public FeedAdModule(ILetoContainer iLetoContainer) {
        super(iLetoContainer);
        appConfig = iLetoContainer.getAppConfig();
        feedAds = new HashMap<>();
    }

    // Null for an id that was never created or has been destroyed.
    public FeedAd getFeedAd(int adId) {
        return feedAds.get(adId);
    }

    // A new ad whose id matches an existing entry replaces it in the map. Exceptions, including
    // malformed JSON, answer the callback with a failure, as in every method here.
    public void create(String callbackId, String param, IApiCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            FeedAd feedAd = new FeedAd(getLetoContainer());
            feedAd.create(jsonObject);
            feedAds.put(feedAd.getAdId(), feedAd);
            JSONObject resp = new JSONObject();
            resp.put("adId", feedAd.getAdId());
            handlerCallBackResult(callback, callbackId, 0, resp);
        } catch (Throwable t) {
            handlerCallBackResult(callback, callbackId, 1, null);
        }
    }

    public void load(String callbackId, String param, IApiCallback callback) {
        try{
            // A missing or non-numeric "adId" becomes 0 through optInt and is looked up as such.
            int adId = new JSONObject(param).optInt("adId", 0);
            FeedAd feedAd = feedAds.get(adId);
            if (feedAd == null) {
                // The not-found answer is built by packageResultData and sent straight to onResult
                // without the callbackId, unlike the handlerCallBackResult calls.
                callback.onResult(packageResultData("广告不存在", 1, null));
            } else {
                feedAd.load();
                handlerCallBackResult(callback, callbackId, 0, null);
            }
        } catch (Throwable t) {
            handlerCallBackResult(callback, callbackId, 1, null);
        }
    }

    public void hide(String callbackId, String param, IApiCallback callback) {
        try {
            int adId = new JSONObject(param).optInt("adId", 0);
            FeedAd feedAd = feedAds.get(adId);
            if (feedAd == null) {
                callback.onResult(packageResultData("广告不存在", 1, null));
            } else {
                // Hiding does not touch the map, so a later show for the same id still finds this
                // ad.
                feedAd.hide();
                handlerCallBackResult(callback, callbackId, 0, null);
            }
        } catch (Throwable t) {
            handlerCallBackResult(callback, callbackId, 1, null);
        }
    }

    public void show(String callbackId, String param, IApiCallback callback) {
        try{
            JSONObject jsonObject = new JSONObject(param);
            int adId = jsonObject.optInt("adId", 0);
            FeedAd feedAd = feedAds.get(adId);
            if (feedAd == null) {
                callback.onResult(packageResultData("广告不存在", 1, null));
            } else {
                // The full request object goes to the ad, so any show options in it are read
                // there.
                feedAd.show(jsonObject);
                handlerCallBackResult(callback, callbackId, 0, null);
            }
        } catch (Throwable t) {
            handlerCallBackResult(callback, callbackId, 1, null);
        }
    }

    public void destroy(String callbackId, String param, IApiCallback callback) {
        try {
            int adId = new JSONObject(param).optInt("adId", 0);
            FeedAd feedAd = feedAds.get(adId);
            if (feedAd == null) {
                callback.onResult(packageResultData("广告不存在", 1, null));
            } else {
                // Destroy runs before removal; if it throws, the catch answers with code 1 and the
                // entry remains, so the same id can be destroyed again.
                feedAd.destroy();
                feedAds.remove(adId);
                handlerCallBackResult(callback, callbackId, 0, null);
            }
        } catch (Throwable t) {
            handlerCallBackResult(callback, callbackId, 1, null);
        }
    }
}
