/*
 * Keeps one process-wide cache of preloaded feed, interstitial and video ads, so callers can take
 * an ad that has already loaded instead of waiting for a request. The first getInstance or preload
 * call reads three ad configs from AdManager and at once starts loading a batch of portrait feed
 * ads, one landscape feed ad, an interstitial and a video. Each get method first drops expired or
 * failed entries, then hands out a matching loaded ad by removing it from its slot, then starts a
 * reload for the emptied slot. Ads passed in through the recycle methods are parked in fallback
 * slots, which the get methods search after the preloaded ones.
 */
package com.pelnefen.game.base.ad;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.Keep;
import android.util.DisplayMetrics;
import android.util.Log;

import com.vallavan.lib.leto.config.AppConfig;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class AdPreloader {
    public static final String TAG = AdPreloader.class.getSimpleName();

    private Context context;

    /**
     * Preloaded feed ads sized for portrait. After every getFeedAd the list is topped back up to
     * feedCacheCount, and it is scanned newest first.
     */
    private List<CachedFeedAd> portraitFeedAds = new ArrayList<>();
    /**
     * Holds feed ads handed back through recycleFeed. An entry leaves this list only when it is
     * taken by getFeedAd or replaced by a later recycle for a matching config and size.
     */
    private List<CachedFeedAd> fallbackFeedAds = new ArrayList<>();
    private CachedFeedAd landscapeFeedAd;
    private CachedInterstitialAd interstitialAd;
    private CachedVideoAd videoAd;

    private CachedVideoAd fallbackVideoAd;
    private CachedInterstitialAd fallbackInterstitialAd;

    private AdConfig feedConfig;
    private AdConfig interstitialConfig;
    private AdConfig videoConfig;

    private static AdPreloader instance;

    /**
     * Sets the reference aspect ratio: feed ad heights are derived as width * 428 / 640.
     */
    private static final Point BASE_SIZE = new Point(640, 428);

    /**
     * This field is static, so when the constructor lowers it to 1 on devices older than N, the
     * change applies to the whole process. Only preloadFeedAds reads it.
     */
    private static int feedCacheCount = 3;

    /**
     * Creates the single instance on first use. The context passed on any later call is ignored.
     */
    public static AdPreloader getInstance(Context context) {
        if (instance == null) {
            instance = new AdPreloader(context);
        }
        return instance;
    }

    @Keep
    public static void recycleInterstitialAd(AdConfig adConfig, BaseAd ad) {
        // These static wrappers do nothing until the instance exists, so an ad recycled before the
        // first getInstance call is not kept.
        if (instance != null) {
            instance.recycleInterstitial(adConfig, ad);
        }
    }

    @Keep
    public static void recycleFeedAd(AdConfig adConfig, BaseFeedAd ad, Point adSize) {
        if (instance != null) {
            instance.recycleFeed(adConfig, ad, adSize);
        }
    }

    @Keep
    public static boolean isInterstitialPreloaded() {
        if (instance == null) {
            return false;
        }

        // Returns true if either the preloaded or the fallback interstitial has finished loading.
        // Unlike getInterstitialAd, this check does not look at expiry.
        return (instance.interstitialAd != null && instance.interstitialAd.isLoaded()) || (instance.fallbackInterstitialAd != null && instance.fallbackInterstitialAd.isLoaded());
    }

    @Keep
    public static boolean isVideoPreloaded(boolean ignoreLoadedState) {
        if (instance == null) {
            return false;
        }

        // When ignoreLoadedState is true, this returns true whenever the instance exists, even if
        // no video slot is filled.
        return ignoreLoadedState || (instance.videoAd != null && instance.videoAd.isLoaded());
    }

    @Keep
    public static void preloadVideoIfNeeded() {
        if (instance == null) {
            return;
        }
        instance.clearInvalidVideo();
        if (instance.videoAd == null) {
            instance.preloadVideoAd();
        }
    }

    @Keep
    public static void preloadInterstitialIfNeeded() {
        if (instance == null) {
            return;
        }
        instance.clearInvalidInterstitial();
        if (instance.interstitialAd == null) {
            instance.preloadInterstitialAd();
        }
    }

    private AdPreloader(Context context) {
        // Storing the application context keeps the long-lived singleton from holding on to an
        // Activity.
        this.context = context.getApplicationContext();

        // 低版本系统只缓存一个信息流广告
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            feedCacheCount = 1;
        }

        // Any of these configs may be null. When one is, the matching preload method returns
        // without loading, so that ad type is never cached.
        this.feedConfig = AdManager.getInstance().getAdConfigByNameAndType("toutiao", 12);
        this.interstitialConfig = AdManager.getInstance().getAdConfigByNameAndType("toutiao", 1);
        this.videoConfig = AdManager.getInstance().getAdConfigByNameAndType("toutiao", 5);

        preloadFeedAds();
        preloadLandscapeFeedAd();

        preloadInterstitialAd();
        preloadVideoAd();
    }

    private void recycleInterstitial(AdConfig adConfig, BaseAd ad) {
        // Only one fallback interstitial is kept: the previous one is destroyed before the
        // handed-back ad takes its place.
        if (fallbackInterstitialAd != null) {
            fallbackInterstitialAd.destroy();
            fallbackInterstitialAd = null;
        }

        CachedInterstitialAd cachedInterstitialAd = new CachedInterstitialAd(context, adConfig);
        cachedInterstitialAd.setAd(ad);
        fallbackInterstitialAd = cachedInterstitialAd;
    }

    private void recycleFeed(AdConfig adConfig, BaseFeedAd ad, Point adSize) {
        int findIndex = -1;
        // Scanning from the end finds the most recently added match. Destroying and removing it
        // before the add means repeated recycles for the same config and size replace one entry
        // instead of growing the list.
        for (int i = fallbackFeedAds.size() - 1; i >= 0; i--) {
            CachedFeedAd tmpCachedFeedAd = fallbackFeedAds.get(i);
            if (tmpCachedFeedAd.matchConfig(adConfig) && tmpCachedFeedAd.matchSize(adSize)) {
                findIndex = i;
                break;
            }
        }

        if (findIndex != -1) {
            CachedFeedAd cachedFeedAd = fallbackFeedAds.get(findIndex);
            cachedFeedAd.destroy();

            fallbackFeedAds.remove(findIndex);
        }

        CachedFeedAd cachedFeedAd = new CachedFeedAd(context, adConfig);
        cachedFeedAd.setAd(ad, adSize);

        fallbackFeedAds.add(cachedFeedAd);
    }

    public Point getAdSize() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Orientation is judged from the current display metrics, so the result changes when the
        // device rotates.
        boolean isLandscape = dm.widthPixels > dm.heightPixels;
        return isLandscape ? getLandscapeSize() : getPortraitSize();
    }

    public Point getAdSizeDp() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Point size = getAdSize();
        // The division by density truncates. For example, at density 3 a 966 by 640 px size
        // becomes 322 by 213 dp.
        return new Point((int) (size.x / dm.density), (int) (size.y / dm.density));
    }

    private Point getPortraitSize() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int shortestEdge = Math.min(dm.widthPixels, dm.heightPixels);
        int edgeSpacing = DensityUtil.dip2px(context, 16f + 16f);
        int screenWidth = shortestEdge - edgeSpacing;
        int adWidth = screenWidth;
        // Example: with a 1080 px shortest edge and 96 px of spacing, the width is 984 and the
        // height is 428 * 984 / 640 = 658 after integer division. Taking off an 18 px safety
        // spacing gives 966 by 640.
        int adHeight = BASE_SIZE.y * adWidth / BASE_SIZE.x;

        int physicalSafetySpacingForTTNativeExpressAd = DensityUtil.dip2px(context, 6f);
        adWidth -= physicalSafetySpacingForTTNativeExpressAd;
        adHeight -= physicalSafetySpacingForTTNativeExpressAd;

        return new Point(adWidth, adHeight);
    }

    private Point getPortraitSizeDp() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Point size = getPortraitSize();
        return new Point((int) (size.x / dm.density), (int) (size.y / dm.density));
    }

    private Point getLandscapeSize() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int longestEdge = Math.max(dm.widthPixels, dm.heightPixels);
        // The landscape layout places two ads side by side: 16 dp outer margins plus an 8 dp gap
        // between the ads.
        int edgeSpacing = DensityUtil.dip2px(context, 16f + 8f + 16f);
        // The width is half of the remaining edge, capped at 388 dp. Example: a 1920 px longest
        // edge with 120 px spacing gives 900 px, under a 1164 px cap. The height is 428 * 900 /
        // 640 = 601, and an 18 px safety spacing gives 882 by 583.
        int adWidth = Math.min((longestEdge - edgeSpacing) / 2, DensityUtil.dip2px(context, 388));
        int adHeight = BASE_SIZE.y * adWidth / BASE_SIZE.x;

        int physicalSafetySpacingForTTNativeExpressAd = DensityUtil.dip2px(context, 6f);
        adWidth -= physicalSafetySpacingForTTNativeExpressAd;
        adHeight -= physicalSafetySpacingForTTNativeExpressAd;

        return new Point(adWidth, adHeight);
    }

    private Point getLandscapeSizeDp() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Point size = getLandscapeSize();
        return new Point((int) (size.x / dm.density), (int) (size.y / dm.density));
    }

    /**
     * An expired ad is dropped here even if it loaded, so that the slot can be reloaded.
     * The fallback interstitial is dropped only on expiry, not on failure.
     */
    private void clearInvalidInterstitial() {
        // The main slot is dropped when it has expired, or when it failed without loading.
        // Emptying the slot is what lets getInterstitialAd and preloadInterstitialIfNeeded start a
        // new load.
        boolean needRemove = interstitialAd != null && (interstitialAd.isExpired() || (!interstitialAd.isLoaded() && interstitialAd.isFailed()));
        if (needRemove) {
            interstitialAd = null;
        }

        boolean needRemoveFallbackInterstitial = fallbackInterstitialAd != null && !fallbackInterstitialAd.isLoaded() && fallbackInterstitialAd.isExpired();
        if (needRemoveFallbackInterstitial) {
            fallbackInterstitialAd = null;
        }
    }

    private void clearInvalidVideo() {
        boolean needRemove = videoAd != null && (videoAd.isExpired() || (!videoAd.isLoaded() && videoAd.isFailed()));
        if (needRemove) {
            videoAd = null;
        }

        boolean needRemoveFallbackVideo = fallbackVideoAd != null && !fallbackVideoAd.isLoaded() && (fallbackVideoAd.isExpired() || fallbackVideoAd.isFailed());
        if (needRemoveFallbackVideo) {
            fallbackVideoAd = null;
        }
    }

    private void clearInvalidFeed() {
        // The loop runs backwards so that removing an entry does not shift the indices still to be
        // visited.
        for (int i = portraitFeedAds.size() - 1; i >= 0; i--) {
            CachedFeedAd cacheFeedAd = portraitFeedAds.get(i);
            boolean needRemove = cacheFeedAd != null && (cacheFeedAd.isExpired() || (!cacheFeedAd.isLoaded() && cacheFeedAd.isFailed()));
            if (needRemove) {
                portraitFeedAds.remove(i);
            }
        }

        boolean needRemoveLandscape = landscapeFeedAd != null && (landscapeFeedAd.isExpired() || (!landscapeFeedAd.isLoaded() && landscapeFeedAd.isFailed()));
        if (needRemoveLandscape) {
            landscapeFeedAd = null;
        }
    }

    public CachedInterstitialAd getInterstitialAd(AdConfig adConfig) {
        clearInvalidInterstitial();

        CachedInterstitialAd result = null;
        if (interstitialAd != null) {
            // Taking the ad clears its slot, so each cached ad is handed out at most once.
            if (!interstitialAd.isExpired() && interstitialAd.isLoaded() && interstitialAd.matchConfig(adConfig)) {
                result = interstitialAd;
                interstitialAd = null;
                Log.d(TAG, "match cache interstitial ad, use it");
            }
        }

        if (result == null && fallbackInterstitialAd != null) {
            if (!fallbackInterstitialAd.isExpired() && fallbackInterstitialAd.isLoaded() && fallbackInterstitialAd.matchConfig(adConfig)) {
                result = fallbackInterstitialAd;
                fallbackInterstitialAd = null;
                Log.d(TAG, "match fallback interstitial ad, use it");
            }
        }

        // Only the main slot is refilled here; the fallback slot is filled only by
        // recycleInterstitial.
        if (interstitialAd == null) {
            preloadInterstitialAd();
        }

        return result;
    }

    public CachedVideoAd getVideoAd(AdConfig adConfig, AppConfig appConfig) {
        clearInvalidVideo();

        CachedVideoAd result = null;
        if (videoAd != null) {
            if (!videoAd.isExpired() && videoAd.isLoaded() && videoAd.matchConfig(adConfig)) {
                // The cached video is handed out only when the app requests portrait orientation,
                // compared case-insensitively. Otherwise null is returned and the ad stays cached
                // for a later call. appConfig and its orientation must be non-null.
                if (appConfig.getRequestedOrientation().equalsIgnoreCase("portrait")) {
                    result = videoAd;
                    videoAd = null;
                    Log.d(TAG, "match cache video ad, use it");
                }
            }
        }


        // A new video load starts only when the slot was emptied, either by clearInvalidVideo or
        // by handing the ad out.
        if (videoAd == null) {
            preloadVideoAd();
        }

        return result;
    }

    public CachedFeedAd getFeedAd(AdConfig adConfig, Point adSize) {
        clearInvalidFeed();

        CachedFeedAd result = null;

        // The search order is the portrait cache (newest first), then the landscape ad, then the
        // fallback list. The first match wins and is removed from wherever it was held.
        for (int i = portraitFeedAds.size() - 1; i >= 0; i--) {
            CachedFeedAd tmpCachedFeedAd = portraitFeedAds.get(i);
            if (!tmpCachedFeedAd.isExpired() && tmpCachedFeedAd.isLoaded() && tmpCachedFeedAd.matchConfig(adConfig) && tmpCachedFeedAd.matchSize(adSize)) {
                result = tmpCachedFeedAd;
                portraitFeedAds.remove(i);
                Log.d(TAG, "match portrait cache feed ad, use it");
                break;
            }
        }

        if (result == null && landscapeFeedAd != null) {
            if (!landscapeFeedAd.isExpired() && landscapeFeedAd.isLoaded() && landscapeFeedAd.matchConfig(adConfig) && landscapeFeedAd.matchSize(adSize)) {
                result = landscapeFeedAd;
                landscapeFeedAd = null;
                Log.d(TAG, "match landscape cache feed ad, use it");
            }
        }

        if (result == null) {
            for (int i = fallbackFeedAds.size() - 1; i >= 0; i--) {
                CachedFeedAd fallbackFeedAd = fallbackFeedAds.get(i);
                if (!fallbackFeedAd.isExpired() && fallbackFeedAd.isLoaded() && fallbackFeedAd.matchConfig(adConfig) && fallbackFeedAd.matchSize(adSize)) {
                    result = fallbackFeedAd;
                    fallbackFeedAds.remove(i);
                    Log.d(TAG, "match fallback cache feed ad, use it");
                    break;
                }
            }
        }

        // This runs on every call, topping the portrait list back up whether or not an ad was
        // taken.
        preloadFeedAds();

        if (landscapeFeedAd == null) {
            preloadLandscapeFeedAd();
        }

        return result;
    }

    private void preloadFeedAds() {
        if (feedConfig == null) {
            return;
        }

        // Entries that are still loading count toward the limit, so repeated calls do not stack up
        // duplicate requests.
        while (portraitFeedAds.size() < feedCacheCount) {
            CachedFeedAd preloadCachedFeedAd = new CachedFeedAd(context, feedConfig);
            preloadCachedFeedAd.load(getPortraitSizeDp());
            portraitFeedAds.add(preloadCachedFeedAd);
        }
    }

    private void preloadLandscapeFeedAd() {
        if (feedConfig == null) {
            return;
        }

        // This replaces the landscape slot outright. Callers first check that the slot is empty,
        // and in the constructor it always is.
        landscapeFeedAd = new CachedFeedAd(context, feedConfig);
        landscapeFeedAd.load(getLandscapeSizeDp());
    }

    public boolean hasFeedConfig() {
        return feedConfig != null;
    }

    private void preloadInterstitialAd() {
        if (interstitialConfig == null) {
            return;
        }

        // This overwrites the main slot with a fresh load. Every caller first makes sure the slot
        // is empty.
        interstitialAd = new CachedInterstitialAd(context, interstitialConfig);
        interstitialAd.load();
    }

    private void preloadVideoAd() {
        if (videoConfig == null) {
            return;
        }

        videoAd = new CachedVideoAd(context, videoConfig);
        videoAd.load(false);
    }
    /** The preloaded interstitial ad for the config, or null (see getInterstitialAd). */
    public CacheItem getCacheItem(AdConfig adConfig) {
        // Taking the item removes it from the cache and may start a new interstitial load, so this
        // call changes the cache rather than just reading it.
        return getInterstitialAd(adConfig);
    }

    /** The size of a feed ad on the current display, in px. */
    public Point getFeedAdSize() {
        return getAdSize();
    }

    /** Whether the policy has a feed ad source. */
    public boolean isFeedAdEnabled() {
        return hasFeedConfig();
    }

    /** Whether a feed ad can be shown now: a source, and a loaded ad of the display's size. */
    public boolean isFeedAdAvailable() {
        if (feedConfig == null) return false;
        // Sizes are compared in dp, the unit the preload methods pass to load. Fallback feed ads
        // are not considered here.
        Point size = getAdSizeDp();
        for (CachedFeedAd ad : portraitFeedAds) {
            if (ad.isLoaded() && !ad.isExpired() && ad.matchSize(size)) return true;
        }
        return landscapeFeedAd != null && landscapeFeedAd.isLoaded() && !landscapeFeedAd.isExpired()
                && landscapeFeedAd.matchSize(size);
    }

    /** Creates the preloader, which starts loading the ads of the policy. */
    public static void preload(Context context) {
        // Only the first call creates the instance and starts loading; later calls have no effect.
        getInstance(context);
    }
}
