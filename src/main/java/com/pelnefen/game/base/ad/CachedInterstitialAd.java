/*
 * Preloads one interstitial ad through AdManager and turns the platform's load and failure
 * callbacks into CacheItem state; setAd adopts an ad built elsewhere instead.
 */
package com.pelnefen.game.base.ad;

import android.content.Context;

import com.pelnefen.game.base.ad.bean.AdConfig;

/**
 * A preloaded interstitial ad.
 */
public class CachedInterstitialAd extends CacheItem {

    public CachedInterstitialAd(Context context, AdConfig adConfig) {
        super(context, adConfig);
    }

    /** Takes over an ad that was shown and may be shown again. */
    public void setAd(BaseAd ad) {
        this.ad = ad;
        // An ad that has already failed is stored, but it is neither marked loaded nor
        // time-stamped.
        if (ad != null && !ad.isFailed()) onLoaded();
    }

    public void load() {
        if (AdManager.getInstance() == null) {
            // Without an AdManager no ad is made, and the item fails at once.
            onFailed();
            return;
        }
        ad = AdManager.getInstance().createInterstitialAd(context, adConfig, null, 0, new IAdListener() {
            @Override
            public void onAdLoaded(String platform, int count) {
                onLoaded();
            }

            @Override
            public void onPresent(String platform) {
            }

            @Override
            public void onClick(String platform) {
            }

            @Override
            public void onDismissed(String platform) {
            }

            @Override
            public void onFailed(String platform, String error) {
                // Qualified because an unqualified onFailed() would be looked up in the listener,
                // whose onFailed takes two arguments, and would not compile.
                CachedInterstitialAd.this.onFailed();
            }

            @Override
            public void onStimulateSuccess(String platform) {
            }
        });
        if (ad == null) {
            onFailed();
        } else {
            ad.load();
        }
    }
}
