/*
 * Base for a preloaded ad: subclasses create and load the ad, then call onLoaded or onFailed, and
 * both stamp the time that isExpired measures from. matchConfig allows reuse only for the same
 * platform and id, and destroy drops the ad.
 */
package com.pelnefen.game.base.ad;

import android.content.Context;
import android.text.TextUtils;

import com.pelnefen.game.base.ad.bean.AdConfig;

/**
 * A preloaded ad waiting to be shown: it is good for EXPIRE_MS after it loaded, and only for a
 * config of the same source (platform and id).
 */
public class CacheItem {
    /**
     * 30 × 60 × 1000 = 1,800,000 ms, which is half an hour.
     */
    public static final long EXPIRE_MS = 30 * 60 * 1000L;

    protected Context context;
    protected AdConfig adConfig;
    protected BaseAd ad;
    protected long loadTime;
    protected boolean loaded;
    protected boolean failed;

    public CacheItem(Context context, AdConfig adConfig) {
        this.context = context;
        this.adConfig = adConfig;
    }

    public BaseAd getAd() {
        return ad;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isExpired() {
        // A loadTime of 0 means the ad has neither loaded nor failed, and such an item never
        // expires. A failure stamps the time too, so a failed item also expires after 30 minutes.
        return loadTime > 0 && System.currentTimeMillis() - loadTime > EXPIRE_MS;
    }

    protected void onLoaded() {
        loaded = true;
        failed = false;
        loadTime = System.currentTimeMillis();
    }

    protected void onFailed() {
        loaded = false;
        failed = true;
        loadTime = System.currentTimeMillis();
    }

    public static boolean sameSource(AdConfig a, AdConfig b) {
        if (a == null || b == null) return false;
        // TextUtils.equals counts two null platforms as equal, and a null config never matches.
        return a.id == b.id && TextUtils.equals(a.platform, b.platform);
    }

    public boolean matchConfig(AdConfig config) {
        return sameSource(adConfig, config);
    }

    public void destroy() {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
        // failed and loadTime are left as they were.
        loaded = false;
    }
}
