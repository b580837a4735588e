/*
 * Shows an extended-ad "subject" panel as a FrameLayout. `create` picks the concrete style
 * subclass, and the constructor inflates the style's layout. `loadConfig` then reads the reward
 * settings. Subclasses call `showVideo` to play a rewarded video through an owned `ApiContainer`,
 * which reports back through `onApiSuccess`/`onApiFailed`. Video results, claims and closes are
 * all sent to the container's service as named events with JSON payloads carrying the ad id. The
 * title, button and coin-refresh methods are empty hooks that subclasses override.
 */
package com.vallavan.lib.leto.api.adext.subject;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.vallavan.lib.leto.api.ApiContainer;
import com.vallavan.lib.leto.api.adext.ExtendedAd;
import com.vallavan.lib.leto.api.adext.ExtendedAdView;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;
import com.pelnefen.game.base.ad.BaseFeedAd;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseSubjectView extends FrameLayout implements ApiContainer.IApiResultListener {
    protected View contentView;
    protected int adId;
    protected int coin;
    protected int ratio;
    protected int styleId;
    protected ExtendedAd.AdInfo adData;
    /**
     * Set by subclasses once the base coin grant is made or in flight; the style subclass uses it
     * to subtract the base coin from the video reward.
     */
    protected boolean coinAdded;
    protected boolean videoViewed;
    /**
     * Running total of coins granted by this panel, reported as "add_coin" in the close event.
     */
    protected int addedCoin;
    protected Handler mainHandler;
    protected boolean customLogic;
    protected String customClose;
    protected AdConfig adConfig;
    protected BaseFeedAd feedAd;
    protected ILetoContainer letoContainer;
    private ApiContainer apiContainer;
    private AppConfig appConfig;
    /**
     * Stops a second video from starting while one is still playing; both API callbacks clear it.
     */
    private boolean videoShowing;

    /**
     * Returns null for any styleId other than 1, so callers must check the result.
     */
    public static BaseSubjectView create(Context context, int adId, int styleId, ExtendedAd.AdInfo adInfo, ILetoContainer container) {
        BaseSubjectView view = null;
        switch (styleId) {
            case 1:
                view = new SubjectStyle1(context, adId, styleId, adInfo, container);
                break;
        }
        return view;
    }

    public BaseSubjectView(Context context, int adId, int styleId, ExtendedAd.AdInfo adInfo, ILetoContainer container) {
        super(context);
        this.adId = adId;
        this.styleId = styleId;
        this.adData = adInfo;
        this.letoContainer = container;
        this.adData = adInfo;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // The container must be non-null, because its app config, context and ad container are all
        // read here.
        this.appConfig = letoContainer.getAppConfig();
        this.apiContainer = new ApiContainer(letoContainer.getLetoContext(), appConfig, letoContainer.getAdContainer());
        // Inflation happens in the constructor, so `contentView` already exists when a subclass's
        // `loadConfig` looks up child views.
        inflateLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (apiContainer != null) {
            apiContainer.destroy();
            apiContainer = null;
        }
    }

    private void inflateLayout() {
        Context context = getContext();
        // For styleId 2 this looks up "R.layout.leto_adext_subject_style_2". An id of 0 means no
        // such layout, so the code falls back to style 1.
        String layoutName = String.format("R.layout.leto_adext_subject_style_%d", styleId);
        int layoutId = MResource.getIdByName(context, layoutName);
        if (layoutId == 0) {
            layoutId = MResource.getIdByName(context, "R.layout.leto_adext_subject_style_1");
        }
        // The view is inflated without a parent and then added with explicit params: full width,
        // height wrapping its content.
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(contentView, lp);
    }

    public void loadConfig(JSONObject config) {
        coin = config.optInt("coin");
        // Defaults to 1 when absent; subclasses treat a ratio of 1 or less as meaning no video
        // multiplier.
        ratio = config.optInt("ratio", 1);
        customLogic = config.optBoolean("custom_logic", false);
        customClose = config.optString("custom_close");
    }

    public void bindAd(AdConfig adConfig, BaseFeedAd feedAd) {
        this.adConfig = adConfig;
        this.feedAd = feedAd;
    }

    public void setTitle(String title) {

    }

    /**
     * 设置按钮文字
     *
     * @param text
     */
    public void setButtonText(String text) {

    }

    /**
     * 设置按钮状态
     *
     * @param state 0：关闭，1：切换为关闭按钮
     */
    public void setButtonState(int state) {

    }

    public void refreshCoins() {

    }

    /**
     * Does nothing after detach, because `apiContainer` is nulled then. The outcome arrives later
     * through `onApiSuccess` or `onApiFailed`.
     */
    protected void showVideo() {
        if (apiContainer != null && !videoShowing) {
            videoShowing = true;
            apiContainer.showVideo(this);
        }
    }

    protected void addCoin(int coins, HttpCallbackDecode callbackDecode) {
        // Requests a coin grant for this app through `MGCApiUtil`; the result or failure is
        // delivered to `callbackDecode`.
        MGCApiUtil.addCoin(getContext(), appConfig.getAppId(), coins, "", 18, callbackDecode);
    }

    /**
     * Sends the configured `customClose` string, together with the ad id, as the
     * "onAppExtendedAdCustomClose" event.
     */
    protected void notifyCustomClose() {
        try {
            JSONObject customData = new JSONObject();
            customData.put("data", customClose);
            customData.put("adId", adId);
            letoContainer.notifyServiceSubscribeHandler("onAppExtendedAdCustomClose", customData.toString(), 0);
        } catch (JSONException e) {
        }
    }

    /**
     * Walks up the ancestors to the enclosing `ExtendedAdView`; if there is none, nothing happens.
     * Each press increments a static counter shared by every panel. For example, with
     * forceFeedClick 3 and the counter at 2, this press reaches 3: the counter resets to 0, the
     * force-click view is shown and the panel stays open.
     */
    protected void handleClose() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof ExtendedAdView)) {
            parent = parent.getParent();
        }
        ExtendedAdView adView = (ExtendedAdView) parent;

        if (adView != null) {
            MGCSharedModel.feedCloseClickCounter++;
            if (MGCSharedModel.forceFeedClick > 0 && MGCSharedModel.feedCloseClickCounter >= MGCSharedModel.forceFeedClick) {
                MGCSharedModel.feedCloseClickCounter = 0;
                adView.getExtraView().showForceClick();
            } else {
                try {
                    JSONObject closeData = new JSONObject();
                    closeData.put("add_coin", addedCoin);
                    closeData.put("total_coin", MGCSharedModel.myCoin);
                    closeData.put("video_viewed", videoViewed);
                    closeData.put("adId", adId);
                    // The close payload reports this panel's granted coins, the global balance and
                    // whether the video finished.
                    letoContainer.notifyServiceSubscribeHandler("onAppExtendedAdClose", closeData.toString(), 0);
                } catch (JSONException e) {
                }

                if (adView != null) {
                    adView.close();
                }
            }
        }
    }

    protected void notifyNormalClaim() {
        try {
            JSONObject data = new JSONObject();
            data.put("adId", adId);
            letoContainer.notifyServiceSubscribeHandler("onAppExtendedAdNormalClaim", data.toString(), 0);
        } catch (JSONException e) {
        }
    }

    @Override
    public void onApiSuccess(ApiContainer.ApiName name, Object result) {
        // Only the video result is handled; other API names are ignored.
        if (name == ApiContainer.ApiName.SHOW_VIDEO) {
            videoViewed = true;
            videoShowing = false;
            try {
                JSONObject data = new JSONObject();
                data.put("isEnded", true);
                data.put("adId", adId);
                letoContainer.notifyServiceSubscribeHandler("onAppExtendedAdVideoClose", data.toString(), 0);
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onApiFailed(ApiContainer.ApiName name, boolean userCanceled) {
        if (name == ApiContainer.ApiName.SHOW_VIDEO) {
            // On a user cancel, the dialog is dismissed, the user is told the full video must be
            // watched for the reward, and a video-close event with isEnded false is sent. Any
            // other failure only shows a toast that the video is not ready yet.
            if (userCanceled) {
                DialogUtil.dismissDialog();
                ToastUtil.s(getContext(), "完整观看视频才能获得奖励哦~");
                try {
                    JSONObject data = new JSONObject();
                    data.put("isEnded", false);
                    data.put("adId", adId);
                    letoContainer.notifyServiceSubscribeHandler("onAppExtendedAdVideoClose", data.toString(), 0);
                } catch (JSONException e) {
                }
            } else {
                ToastUtil.s(getContext(), "视频还未准备好~");
            }
            // Clearing the flag on every failure lets the user try the video again.
            videoShowing = false;
        }
    }
}
