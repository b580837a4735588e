/*
 * Preloads one rewarded video ad. load asks AdManager for it in landscape or portrait and starts
 * loading it. The listener only sets loaded, failed and the load time, which isExpired measures
 * against CacheItem's 30 minutes. matchConfig compares platform and id through
 * CacheItem.sameSource.
 */
package com.pelnefen.game.base.ad;

import android.content.Context;

import com.pelnefen.game.base.ad.bean.AdConfig;

/**
 * A preloaded video ad. Its listener only marks it loaded or failed; whoever takes it sets its
 * own listener.
 */
public class CachedVideoAd {
    private final Context context;
    private final AdConfig adConfig;
    private BaseVideoAd videoAd;
    private long loadTime;
    private boolean loaded;
    private boolean failed;

    public CachedVideoAd(Context context, AdConfig adConfig) {
        this.context = context;
        this.adConfig = adConfig;
    }

    public BaseVideoAd getVideoAd() {
        return videoAd;
    }

    /**
     * @param horizontal load the landscape position of the source
     */
    public void load(boolean horizontal) {
        // Without an AdManager nothing is created, and the ad is marked failed at once.
        if (AdManager.getInstance() == null) {
            failed = true;
            return;
        }
        // 2 is passed for horizontal and 1 otherwise.
        videoAd = AdManager.getInstance().createVideoAd(context, adConfig, null, horizontal ? 2 : 1, new IVideoAdListener() {
            @Override
            public void onAdLoaded(String platform, int eCPM) {
                // eCPM is ignored; only the state and the time are kept.
                loaded = true;
                failed = false;
                loadTime = System.currentTimeMillis();
            }

            @Override
            public void onVideoStart(String platform) {
            }

            @Override
            public void onVideoPause(String platform) {
            }

            @Override
            public void onVideoComplete(String platform) {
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
                // A failure stamps the time too, so a failed item also expires after 30 minutes.
                failed = true;
                loadTime = System.currentTimeMillis();
            }

            @Override
            public void onStimulateSuccess(String platform) {
            }
        });
        // A null from AdManager marks failure at once; otherwise the result arrives through the
        // listener.
        if (videoAd == null) {
            failed = true;
        } else {
            videoAd.load();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isExpired() {
        // A loadTime of 0 means no callback has arrived yet, and such an item never expires.
        return loadTime > 0 && System.currentTimeMillis() - loadTime > CacheItem.EXPIRE_MS;
    }

    public boolean matchConfig(AdConfig config) {
        return CacheItem.sameSource(adConfig, config);
    }
}
