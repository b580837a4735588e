package com.vallavan.lib.leto.api.adext;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.AdPreloader;
import com.pelnefen.game.base.ad.BaseFeedAd;
import com.pelnefen.game.base.ad.CachedFeedAd;
import com.pelnefen.game.base.ad.IAdListener;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.MResource;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.trace.LetoTrace;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A feed ad a game (or a coin dialog) shows: load takes a preloaded ad of the policy's feed
 * source, or loads one, into a FeedAdView; the container hears onAppFeedAdLoad or
 * onAppFeedAdError with the ad's id.
 */
public class FeedAd {
    private static final String TAG = "FeedAd";
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    /** How the ad view looks: the button colour, whether it has a button, its most height (px). */
    public static class FeedAdParams {
        public String buttonColor;
        public boolean hideButton;
        public int maxHeight;
    }

    private final ILetoContainer container;
    private final Context context;
    private int adId;
    private final FeedAdParams params = new FeedAdParams();
    private FeedAdView view;
    private BaseFeedAd baseFeedAd;
    private AdConfig adConfig;
    private boolean loaded;

    public FeedAd(ILetoContainer container) {
        this.container = container;
        this.context = container.getLetoContext();
        this.adId = sNextId.getAndIncrement();
    }

    public int getAdId() {
        return adId;
    }

    public FeedAdView getView() {
        return view;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Reads adId (a new one when missing) and the style {buttonColor, hideButton, maxHeight dp}. */
    public void create(JSONObject param) {
        adId = param.optInt("adId", adId);
        JSONObject style = param.optJSONObject("style");
        if (style == null) style = param;
        params.buttonColor = style.optString("buttonColor", null);
        params.hideButton = style.optBoolean("hideButton", false);
        int maxHeightDp = style.optInt("maxHeight", 0);
        params.maxHeight = maxHeightDp > 0 ? DensityUtil.dip2px(context, maxHeightDp) : 0;
    }

    public void load() {
        AdManager manager = AdManager.getInstance();
        adConfig = manager == null ? null : manager.getFeedAdConfig(true);
        if (adConfig == null) {
            notifyError("no feed ad config");
            return;
        }
        ensureView();
        AdPreloader preloader = AdPreloader.getInstance(context);
        CachedFeedAd cached = preloader.getFeedAd(adConfig, preloader.getAdSizeDp());
        if (cached != null && cached.getAd() != null) {
            onAdReady(cached.getAd());
            return;
        }
        baseFeedAd = manager.createFeedAd(context, adConfig, view.getNativeRenderContainer(), 0, new IAdListener() {
            @Override
            public void onAdLoaded(String platform, int count) {
                onAdReady(baseFeedAd);
            }

            @Override
            public void onPresent(String platform) {
            }

            @Override
            public void onClick(String platform) {
                sendEvent("onAppFeedAdClick", null);
            }

            @Override
            public void onDismissed(String platform) {
            }

            @Override
            public void onFailed(String platform, String error) {
                notifyError(error);
            }

            @Override
            public void onStimulateSuccess(String platform) {
            }
        });
        if (baseFeedAd == null) {
            notifyError("feed ad of " + adConfig.getPlatform() + " not available");
        } else {
            Point size = preloader.getAdSizeDp();
            baseFeedAd.load(size.x, size.y);
        }
    }

    private void ensureView() {
        if (view != null) return;
        int layout = MResource.getIdByName(context, "R.layout.leto_feed_ad_view");
        view = (FeedAdView) LayoutInflater.from(context).inflate(layout, null);
        view.setup(adId, params);
    }

    private void onAdReady(BaseFeedAd ad) {
        baseFeedAd = ad;
        loaded = true;
        view.bindAd(adConfig, ad);
        sendEvent("onAppFeedAdLoad", null);
    }

    /** Puts the view on the container's ad layer, placed by the layout in the params. */
    public void show(JSONObject param) {
        if (view == null) return;
        JSONObject layout = param == null ? null : param.optJSONObject("layout");
        if (layout != null) view.applyLayoutConfig(layout);
        ViewGroup adLayer = container.getAdContainer();
        if (adLayer != null && view.getParent() == null) {
            ViewGroup.LayoutParams lp = view.getMeasuredLayoutParams() != null ? view.getMeasuredLayoutParams()
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adLayer.addView(view, lp);
        }
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (view != null) view.setVisibility(View.GONE);
    }

    public void destroy() {
        if (view != null) {
            view.removeFromSuperview();
            view = null;
        }
        if (baseFeedAd != null) {
            if (adConfig != null) {
                AdPreloader.recycleFeedAd(adConfig, baseFeedAd, AdPreloader.getInstance(context).getAdSizeDp());
            } else {
                baseFeedAd.destroy();
            }
            baseFeedAd = null;
        }
        loaded = false;
    }

    private void notifyError(String msg) {
        LetoTrace.d(TAG, "feed ad " + adId + " failed: " + msg);
        sendEvent("onAppFeedAdError", msg);
    }

    private void sendEvent(String event, String errMsg) {
        try {
            JSONObject data = new JSONObject();
            data.put("adId", adId);
            if (errMsg != null) data.put("errMsg", errMsg);
            container.notifyServiceSubscribeHandler(event, data.toString(), 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
