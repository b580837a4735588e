/*
 * Preloads one feed ad and remembers its size. load asks AdManager for an ad whose listener only
 * updates loaded, failed and the load time, then loads the ad at that size. setAd instead adopts
 * an ad built elsewhere. matchConfig, matchSize and isExpired tell whether the cached ad fits a
 * request.
 */
package com.pelnefen.game.base.ad;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import com.pelnefen.game.base.ad.bean.AdConfig;

/**
 * A preloaded feed ad of one size (dp).
 */
public class CachedFeedAd {
    private final Context context;
    private final AdConfig adConfig;
    private BaseFeedAd ad;
    /**
     * The Point is stored by reference, so a caller who later changes it also changes what
     * matchSize compares.
     */
    private Point size;
    private long loadTime;
    private boolean loaded;
    private boolean failed;

    public CachedFeedAd(Context context, AdConfig adConfig) {
        this.context = context;
        this.adConfig = adConfig;
    }

    public BaseFeedAd getAd() {
        return ad;
    }

    public void setAd(BaseFeedAd ad, Point size) {
        this.ad = ad;
        this.size = size;
        // A null ad counts as not loaded, but the time is still stamped, so even a null entry
        // expires after 30 minutes.
        loaded = ad != null;
        loadTime = System.currentTimeMillis();
    }

    public void load(Point size) {
        this.size = size;
        // Without an AdManager nothing is created: the item is marked failed at once and no time
        // is stamped.
        if (AdManager.getInstance() == null) {
            failed = true;
            return;
        }
        // loaded and failed change only when the platform calls back, so isLoaded stays false
        // until onAdLoaded arrives.
        ad = AdManager.getInstance().createFeedAd(context, adConfig, null, 0, new IAdListener() {
            @Override
            public void onAdLoaded(String platform, int count) {
                loaded = true;
                failed = false;
                loadTime = System.currentTimeMillis();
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
                failed = true;
                loadTime = System.currentTimeMillis();
            }

            @Override
            public void onStimulateSuccess(String platform) {
            }
        });
        if (ad == null) {
            failed = true;
        } else {
            // x is the width and y the height, in dp, as BaseFeedAd.load expects.
            ad.load(size.x, size.y);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isExpired() {
        return loadTime > 0 && System.currentTimeMillis() - loadTime > CacheItem.EXPIRE_MS;
    }

    public boolean matchConfig(AdConfig config) {
        return CacheItem.sameSource(adConfig, config);
    }

    /** The same size, in dp or in px (a size is compared in the unit it was loaded in). */
    public boolean matchSize(Point other) {
        // (300, 250) matches (300, 250) but not (250, 300); a null on either side never matches.
        return size != null && other != null && size.x == other.x && size.y == other.y;
    }

    public void destroy() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
        // failed, size and loadTime are kept.
        loaded = false;
    }
}
