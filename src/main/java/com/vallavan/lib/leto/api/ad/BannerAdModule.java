/*
 * Manages banner ads for script-facing calls. create parses JSON config, builds a BannerAd and
 * keys it by its own id, while show, hide and destroy look an ad up by the "adId" field and act on
 * it. Each call reports through the callback with status 0 on success and 1 when anything throws;
 * an unknown id gets a failure result with a fixed message. The map is shared by these calls, by
 * onActivityResult, which uses the module's _requestingCode to find the banner awaiting a result,
 * and by onDestroy, which tears down every ad.
 */
package com.vallavan.lib.leto.api.ad;

import android.content.Context;
import android.content.Intent;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.interfaces.OnActivityResultListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

@LetoApi(names = {
        "BannerAd_create",
        "BannerAd_show",
        "BannerAd_hide",
        "BannerAd_destroy"
})
public class BannerAdModule extends AbsModule implements OnActivityResultListener {
    private AppConfig appConfig;
    // Keyed by each ad's getAdId(); putting an id already present replaces the earlier entry in
    // the map.
    private Map<Integer, BannerAd> banners;

    public BannerAdModule(Context context, AppConfig appConfig) {
        super(context);
        this.appConfig = appConfig;
        banners = new HashMap<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every ad is destroyed before the map is emptied, so later show, hide or destroy calls
        // find nothing and report failure.
        for (BannerAd adView : banners.values()) {
            adView.onDestroy();
        }
        banners.clear();
    }

    public void create(String service, String data, IApiCallback cb) {
        try {
            JSONObject param = new JSONObject(data);
            BannerAd adView = new BannerAd(this, appConfig);
            adView.applyConfig(param);
            // The ad is stored only after the JSON parses and applyConfig returns; if either
            // throws, nothing is added and status 1 is reported.
            banners.put(adView.getAdId(), adView);
            handlerCallBackResult(cb, service, 0, null);
        } catch (Throwable ignored) {
            handlerCallBackResult(cb, service, 1, null);
        }
    }

    public void show(String service, String data, IApiCallback cb) {
        try {
            JSONObject param = new JSONObject(data);
            // A missing "adId" falls back to 0, so the lookup then uses key 0.
            int adId = param.optInt("adId", 0);
            BannerAd adView = banners.get(adId);
            if (adView == null) {
                cb.onResult(packageResultData("广告不存在", 1, null));
            } else {
                adView.onShow();
                handlerCallBackResult(cb, service, 0, null);
            }
        } catch (Throwable ignored) {
            handlerCallBackResult(cb, service, 1, null);
        }
    }

    public void hide(String service, String data, IApiCallback cb) {
        try {
            JSONObject param = new JSONObject(data);
            int adId = param.optInt("adId", 0);
            BannerAd adView = banners.get(adId);
            if (adView == null) {
                cb.onResult(packageResultData("广告不存在", 1, null));
            } else {
                adView.onHide();
                handlerCallBackResult(cb, service, 0, null);
            }
        } catch (Throwable ignored) {
            handlerCallBackResult(cb, service, 1, null);
        }
    }

    public void destroy(String service, String data, IApiCallback cb) {
        try {
            JSONObject param = new JSONObject(data);
            int adId = param.optInt("adId", 0);
            BannerAd adView = banners.get(adId);
            if (adView == null) {
                cb.onResult(packageResultData("广告不存在", 1, null));
            } else {
                // The ad is destroyed before its entry is removed. If onDestroy throws, the entry
                // stays and the callback gets a failure.
                adView.onDestroy();
                banners.remove(adId);
                handlerCallBackResult(cb, service, 0, null);
            }
        } catch (Throwable ignored) {
            handlerCallBackResult(cb, service, 1, null);
        }
    }

    @Override
    public boolean isResultReceiver(int requestCode) {
        // Accepts only a result whose code equals the module's pending _requestingCode.
        return requestCode == _requestingCode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For code 96, finds the first banner whose provider holds the pending code, clears that
        // code and calls onVisibilityChanged(0) on it; every other code only resets the module's
        // pending code.
        if (requestCode == 96) {
            Iterator<BannerAd> iterator = banners.values().iterator();
            while (iterator.hasNext()) {
                BannerAd bannerAd = iterator.next();
                if (bannerAd.getAdViewProvider() == null)
                    continue;
                int rc = bannerAd.getAdViewProvider().getRequestingCode();
                // The break stops the scan at the first match, so at most one banner is notified
                // per result.
                if (rc == _requestingCode) {
                    bannerAd.getAdViewProvider().setRequestingCode(0);
                    bannerAd.onVisibilityChanged(0);
                    break;
                }
            }
            _requestingCode = 0;
        } else {
            _requestingCode = 0;
        }
    }


}
