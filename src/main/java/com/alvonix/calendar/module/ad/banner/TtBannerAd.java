/*
 * Loads one feed ad through the TTAdNative from TTAdSdkHelper and passes it to the listener. Each
 * setListener call sends a request event and starts a new loadFeedAd. An error, an empty list or a
 * null first ad calls retryLoad, which calls setListener again while the counter stays below 3.
 * The counter lives in the object, so each new TtBannerAd, such as the one GdtBannerAd creates as
 * a fallback, starts from zero.
 */
package com.alvonix.calendar.module.ad.banner;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.alvonix.calendar.module.ad.AdConfig2;
import com.alvonix.calendar.module.splash.TTAdSdkHelper;
import com.alvonix.calendar.stats.EventTracker;
import com.alvonix.calendar.stats.TrackingConstants;

import java.util.List;

public class TtBannerAd extends AdBanner {

    /**
     * View-type codes that getItemViewType derives from the SDK image mode.
     */
    private static final int VIEW_TYPE_NONE = 0;
    private static final int VIEW_TYPE_LARGE_IMAGE = 1;
    private static final int VIEW_TYPE_GROUP_IMAGE = 2;
    private static final int VIEW_TYPE_VIDEO = 3;
    private static final int VIEW_TYPE_SMALL_IMAGE = 4;

    /**
     * Counts failed loads for this instance and is never reset, so once it reaches 3 this object
     * does not load again.
     */
    private int retryCount = 0;

    public TtBannerAd(Activity activity) {
        super(activity);
    }

    @Override
    public void setListener(AdBannerListener listener) {
        super.setListener(listener);

        EventTracker.with("CanlCardAdReq", TrackingConstants.EventTypeNames.sendEventType).addProp("vender", "toutiao").send();

        Log.d(TAG, "TT loadAD() -->>");
        TTAdManager adManager = TTAdSdkHelper.getInstance().getAdManager();
        TTAdNative adNative = adManager.createAdNative(mActivity);

        // Asks for one ad with deep links allowed and images of 600 by 257, using the feed code id
        // that AdConfig2 picks by package name.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig2.getTtFeedCodeId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setAdCount(1)
                .build();

        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, " TT loadAD onError: code = " + code + ", msg = " + message);
                retryLoad();
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // A reply with no ad and no error is treated like an error and retried.
                if ((ads == null) || (ads.size() == 0)) {
                    Log.d(TAG, "TT onFeedAdLoad() -->> ads is null or size is 0 , will retry");
                    retryLoad();
                    return;
                }
                TTFeedAd ttFeedAd = ads.get(0);
                Log.d(TAG, "TT onFeedAdLoad() -->> ttFeedAd = " + ttFeedAd);
                if(ttFeedAd == null) {
                    retryLoad();
                } else {
                    // Only the first ad is used.
                    getCallback().onAdLoaded(ttFeedAd);
                }
            }

        });
    }

    /**
     * Maps image mode 2 to group, 3 to video, 4 to large image and 5 to small image. Any other
     * mode is logged and gives VIEW_TYPE_NONE, as a null ad does.
     */
    private int getItemViewType(TTFeedAd ad) {
        int viewType = VIEW_TYPE_NONE;
        if (ad != null) {
            if (ad.getImageMode() == 2) {
                viewType = VIEW_TYPE_GROUP_IMAGE;
            } else if (ad.getImageMode() == 3) {
                viewType = VIEW_TYPE_VIDEO;
            } else if (ad.getImageMode() == 4) {
                viewType = VIEW_TYPE_LARGE_IMAGE;
            } else if (ad.getImageMode() == 5) {
                viewType = VIEW_TYPE_SMALL_IMAGE;
            }else{
                Log.e(TAG, " getItemViewType: invalid item view type");
            }
        }
        return viewType;
    }

    // reloads the ad, at most 3 attempts in all
    private void retryLoad() {
        retryCount++;
        Log.d(TAG, "TT retry() -->> ttRetryCount = " + retryCount);
        // Failures raise the count to 1 and then 2, with a reload each time; at 3 it stops without
        // telling the listener, so the caller gets no callback after the last failure.
        if (retryCount < 3) {
            setListener(getCallback());
        }
    }
}
