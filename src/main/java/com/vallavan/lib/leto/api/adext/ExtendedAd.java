package com.vallavan.lib.leto.api.adext;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vallavan.lib.leto.api.adext.subject.BaseSubjectView;
import com.vallavan.lib.leto.interfaces.ILetoContainer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * An extended ad a game asks for: a coin panel (the subject view of its style) over the game,
 * with a feed ad below it. The container hears onAppExtendedAdLoad and onAppExtendedAdShow.
 */
public class ExtendedAd {
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    /** What the panel shows. */
    public static class AdInfo {
        public String title;
        public String iconUrl;
        public String buttonText;
        public String buttonColor;
        public boolean showCoins = true;
        public boolean showNormalClaim;
        public String normalClaimText;
    }

    private final ILetoContainer container;
    private final Context context;
    private int adId;
    private int styleId = 1;
    private final AdInfo adInfo = new AdInfo();
    private JSONObject config = new JSONObject();
    private BaseSubjectView subjectView;
    private ExtendedAdView adView;

    public ExtendedAd(ILetoContainer container) {
        this.container = container;
        this.context = container.getLetoContext();
        this.adId = sNextId.getAndIncrement();
    }

    public int getAdId() {
        return adId;
    }

    public void create(JSONObject param) {
        adId = param.optInt("adId", adId);
        styleId = param.optInt("styleId", 1);
        adInfo.title = param.optString("title", null);
        adInfo.iconUrl = param.optString("iconUrl", null);
        adInfo.buttonText = param.optString("buttonText", null);
        adInfo.buttonColor = param.optString("buttonColor", null);
        adInfo.showCoins = param.optBoolean("showCoins", true);
        adInfo.showNormalClaim = param.optBoolean("showNormalClaim", false);
        adInfo.normalClaimText = param.optString("normalClaimText", null);
        JSONObject newConfig = param.optJSONObject("config");
        if (newConfig != null) config = newConfig;
    }

    public void load() {
        if (subjectView == null) {
            subjectView = BaseSubjectView.create(context, adId, styleId, adInfo, container);
        }
        if (subjectView == null) {
            notify("onAppExtendedAdError");
            return;
        }
        subjectView.loadConfig(config);
        if (adView == null) adView = new ExtendedAdView(context, subjectView);
        notify("onAppExtendedAdLoad");
    }

    /** Shows the panel over the game; params may carry a new config. */
    public void show(JSONObject param) {
        if (adView == null) load();
        if (adView == null) return;
        JSONObject newConfig = param == null ? null : param.optJSONObject("config");
        if (newConfig != null) subjectView.loadConfig(newConfig);
        ViewGroup layer = container.getAdContainer();
        if (layer != null && adView.getParent() == null) {
            layer.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        notify("onAppExtendedAdShow");
    }

    /** Tells the panel the state of its video button the game decided. */
    public void notify(int action) {
        if (subjectView != null) subjectView.setButtonState(action);
    }

    public void updateMyCoin() {
        if (subjectView != null) subjectView.refreshCoins();
    }

    public void updateTitle(String title) {
        adInfo.title = title;
        if (subjectView != null) subjectView.setTitle(title);
    }

    public void updateVideoButtonTitle(String title) {
        adInfo.buttonText = title;
        if (subjectView != null) subjectView.setButtonText(title);
    }

    public void destroy() {
        if (adView != null) {
            adView.close();
            adView = null;
        }
        subjectView = null;
    }

    private void notify(String event) {
        try {
            JSONObject data = new JSONObject();
            data.put("adId", adId);
            container.notifyServiceSubscribeHandler(event, data.toString(), 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
