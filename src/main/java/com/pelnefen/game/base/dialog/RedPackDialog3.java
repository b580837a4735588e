/*
 * Shows a cash red-pack dialog whose open button plays a frame animation and then, after a random
 * delay, hands the request's coin amount, scene and listener to a RewardVideoCoinDialog before
 * dismissing itself. The constructor resolves a container and an ApiContainer from the context,
 * inflates the layout, and adapts it to feed-ad availability, orientation, app icon and rookie
 * scene. Attaching to the window logs a show event and requests a feed ad. The ApiContainer
 * reports back through onApiSuccess and onApiFailed, which insert the ad view, hide the ad area,
 * or finish an abort that went through an interstitial. Abort paths call notifyResult and then
 * exit, and detaching frees the feed ad and the ApiContainer.
 */
package com.pelnefen.game.base.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavan.lib.leto.api.ApiContainer;
import com.vallavan.lib.leto.api.adext.FeedAd;
import com.vallavan.lib.leto.api.adext.FeedAdView;
import com.vallavan.lib.leto.api.mgc.RedPackRequest;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;
import com.vallavan.lib.leto.mgc.bean.CoinDialogScene;
import com.vallavan.lib.leto.mgc.dialog.RewardVideoCoinDialog;
import com.vallavan.lib.leto.utils.DeviceInfo;
import com.vallavan.lib.leto.utils.MainHandler;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.ad.AdPreloader;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.statistic.StatisticEvent;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.ColorUtil;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for ApiContainer calls, so feed-ad and interstitial results come back
 * to the callbacks at the end of this class.
 */
public class RedPackDialog3 extends Dialog implements ApiContainer.IApiResultListener {
    private RedPackRequest redPackRequest;
    private ApiContainer apiContainer;
    private ILetoContainer letoContainer;
    private AppConfig appConfig;
    private View contentView;
    private View titleContainer;
    private TextView titleView;
    private ImageView iconView;
    private TextView msgView;
    private TextView openButton;
    private ImageView claimView;
    private TextView bottomMsgView;
    private ImageView openAnimView;
    private ImageView abortButton;
    private AnimationDrawable openAnimDrawable;
    private FeedAd feedAd;
    private FrameLayout extraContainer;
    private FrameLayout buttonContainer;
    private View resultContainer;
    private View rookieView;
    private View dialogContainer;
    private View middleSeparator;
    private ImageView handView;
    private String addCoinFailedText;
    private String loadingText;

    /**
     * redPackRequest must be non-null, because its scene is read unconditionally below. The
     * container comes from the context itself or from a provider. Otherwise an AppConfig is built
     * from the channel id and the logged-in user id.
     */
    public RedPackDialog3(Context context, RedPackRequest redPackRequest) {
        super(context, MResource.getIdByName(context, "R.style.LetoCustomDialog"));
        this.redPackRequest = redPackRequest;
        if (context instanceof ILetoContainer) {
            this.letoContainer = (ILetoContainer) context;
        } else if (context instanceof ILetoContainerProvider) {
            this.letoContainer = ((ILetoContainerProvider) context).getLetoContainer();
        }
        if (letoContainer != null) {
            this.appConfig = letoContainer.getAppConfig();
            this.apiContainer = new ApiContainer(letoContainer.getLetoContext(), appConfig, letoContainer.getAdContainer());
            // Derives the video scene from the request scene, so any reward video opened through
            // this container is tagged with the same scene.
            apiContainer.setVideoScene(CoinDialogScene.getVideoScene(this.redPackRequest.scene));
        } else {
            this.appConfig = new AppConfig(BaseAppUtil.getChannelID(context), LoginManager.getUserId(context));
            // In the fallback, one new ApiContainer serves as both letoContainer and apiContainer,
            // so later letoContainer calls such as getLetoContext and
            // notifyServiceSubscribeHandler go to it.
            this.letoContainer = this.apiContainer = new ApiContainer(context);
            apiContainer.setVideoScene(CoinDialogScene.getVideoScene(this.redPackRequest.scene));
        }
        this.contentView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_red_pack_dialog"), null);
        this.titleContainer = contentView.findViewById(MResource.getIdByName(context, "R.id.title_container"));
        this.titleView = (TextView) contentView.findViewById(MResource.getIdByName(context, "R.id.title"));
        this.iconView = contentView.findViewById(MResource.getIdByName(context, "R.id.icon"));
        this.msgView = contentView.findViewById(MResource.getIdByName(context, "R.id.msg"));
        this.openButton = contentView.findViewById(MResource.getIdByName(context, "R.id.open"));
        this.claimView = contentView.findViewById(MResource.getIdByName(context, "R.id.claim"));
        this.bottomMsgView = contentView.findViewById(MResource.getIdByName(context, "R.id.bottom_msg"));
        this.buttonContainer = contentView.findViewById(MResource.getIdByName(context, "R.id.button_container"));
        this.openAnimView = contentView.findViewById(MResource.getIdByName(context, "R.id.open_anim"));
        this.abortButton = contentView.findViewById(MResource.getIdByName(context, "R.id.abort"));
        // The cast requires the open_anim view's background to be an AnimationDrawable; any other
        // drawable throws ClassCastException here.
        this.openAnimDrawable = (AnimationDrawable) openAnimView.getBackground();
        this.handView = contentView.findViewById(MResource.getIdByName(context, "R.id.hand"));
        this.resultContainer = contentView.findViewById(MResource.getIdByName(context, "R.id.result_container"));
        this.extraContainer = (FrameLayout) contentView.findViewById(MResource.getIdByName(context, "R.id.extra_container"));
        this.dialogContainer = contentView.findViewById(MResource.getIdByName(context, "R.id.dialog_container"));
        this.middleSeparator = contentView.findViewById(MResource.getIdByName(context, "R.id.middle_sep"));
        this.rookieView = contentView.findViewById(MResource.getIdByName(context, "R.id.rookie_view"));
        this.loadingText = context.getString(MResource.getIdByName(context, "R.string.loading"));
        this.addCoinFailedText = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_video_add_coin_failed"));
        // The ad area is made visible up front so a loaded feed ad has a place to go. onApiFailed
        // hides it again if loading fails.
        if (AdPreloader.getInstance(context).isFeedAdEnabled()) {
            this.middleSeparator.setVisibility(View.VISIBLE);
            this.extraContainer.setVisibility(View.VISIBLE);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            boolean landscape = dm.widthPixels > dm.heightPixels;
            if (landscape) {
                // in landscape, size the dialog and ad container to the feed ad width
                Point point = AdPreloader.getInstance(context).getFeedAdSize();
                // The width is the feed ad width plus a 6dp gap. For example, an ad 900 px wide at
                // density 3 gives 900 + 18 = 918 px for both the dialog and the ad container.
                int sep = DensityUtil.dip2px(context, 6);
                ViewGroup.LayoutParams lp = this.dialogContainer.getLayoutParams();
                lp.width = point.x + sep;
                this.dialogContainer.setLayoutParams(lp);

                lp = this.extraContainer.getLayoutParams();
                lp.width = point.x + sep;
                this.extraContainer.setLayoutParams(lp);
            }
        } else {
            this.middleSeparator.setVisibility(View.GONE);
            this.extraContainer.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the space of the result area and claim image in the
        // layout.
        this.resultContainer.setVisibility(View.INVISIBLE);
        this.claimView.setVisibility(View.INVISIBLE);
        this.bottomMsgView.setText("可提现");
        // With an icon URL, the dialog shows the icon and game name. Without one, it hides the
        // icon, uses a fixed larger title and message, and pushes the title down with a 33dp top
        // margin.
        if (appConfig != null && !TextUtils.isEmpty(appConfig.getIconUrl())) {
            loadIcon(appConfig.getIconUrl());
            titleView.setText(appConfig.getGameName());
        } else {
            iconView.setVisibility(View.GONE);
            titleView.setText("恭喜您!");
            titleView.setTextSize(30);
            msgView.setText("获得一个现金红包");
            ((ViewGroup.MarginLayoutParams) this.titleContainer.getLayoutParams()).topMargin = DensityUtil.dip2px(context, 33);
        }

        // The rookie scene runs after the branch above and overrides it. It hides the whole title
        // block and replaces the message text, color and size, whatever the icon branch set.
        if (this.redPackRequest.scene == CoinDialogScene.ROOKIE_LOCAL_LIMIT) {
            this.titleContainer.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams) this.msgView.getLayoutParams()).topMargin = DensityUtil.dip2px(context, 43);
            msgView.setText("玩游戏挣金币");
            msgView.setTextColor(ColorUtil.parseColor("#FFF5F8BF"));
            msgView.setTextSize(18);
            this.rookieView.setVisibility(View.VISIBLE);
        } else {
            this.rookieView.setVisibility(View.GONE);
        }

        this.openButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // The click is logged with the scene's benefit type and the order id from
                // getOrderId.
                if (RedPackDialog3.this.redPackRequest != null) {
                    String benefitType = CoinDialogScene.getBenefitTypeByScene(redPackRequest.scene);
                    GameStatisticManager.statisticBenefitLog(getContext(), appConfig.getAppId(), StatisticEvent.LETO_BENEFITS_SCENE_RED_PACK_DIALOG_CLICK_GET_COIN.ordinal(),
                            0, 0, 0, 0, benefitType, getOrderId(redPackRequest));
                }
                // Disabling open and hiding abort stops a second open, or an abort, during the
                // delay before the coin dialog appears.
                openButton.setEnabled(false);
                abortButton.setVisibility(View.INVISIBLE);
                startOpenAnim();
                // open the coin dialog after a random 500-1000 ms delay
                MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showCoinDialog();
                        dismiss();
                    }
                }, (int) (Math.random() * 500 + 500));
                return true;
            }
        });

        this.abortButton.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // With an interstitial preloaded, the content is hidden and the abort finishes in
                // onApiSuccess or onApiFailed, both of which notify and exit. Without one, the
                // abort is reported and the dialog closes at once.
                if (AdPreloader.isInterstitialPreloaded()) {
                    apiContainer.presentInterstitialAd(RedPackDialog3.this, true);
                    contentView.setVisibility(View.INVISIBLE);
                } else {
                    notifyResult(false, true, 0);
                    exit();
                }
                return true;
            }
        });

        // The hand bobs from 0 to -20 px over 300 ms, reversing and repeating until the view goes
        // away.
        final ObjectAnimator translateYHand = ObjectAnimator.ofFloat(handView, "translationY", 0, -20);
        translateYHand.setDuration(300);
        translateYHand.setRepeatCount(ObjectAnimator.INFINITE);
        translateYHand.setRepeatMode(ObjectAnimator.REVERSE);
        translateYHand.start();


        setContentView(contentView);
        // Outside touches do not cancel the dialog, so it closes only through the open or abort
        // paths or the back key.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The width is written to the attributes object taken from the window.
        params.width = DeviceInfo.getWidth(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // With no container there is nothing to report to or log against. The dialog reports a
        // non-abort failure with zero coins and closes.
        if (letoContainer == null) {
            notifyResult(false, false, 0);
            exit();
            return;
        }
        GameStatisticManager.statisticBenefitLog(getContext(), appConfig.getAppId(), StatisticEvent.LETO_BENEFITS_SCENE_RED_PACK_DIALOG_SHOW.ordinal(),
                0, 0, 0, 0, CoinDialogScene.getBenefitTypeByScene(redPackRequest.scene), getOrderId(redPackRequest));
        if (AdPreloader.getInstance(getContext()).isFeedAdEnabled()) {
            // The feed ad is requested only when enabled. Its id comes back as the result of
            // LOAD_FEED_AD in onApiSuccess.
            apiContainer.loadFeedAd(this, -1);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A loaded feed ad is released through both the container and the ad itself. Nulling it
        // keeps a second detach from releasing it again.
        if (feedAd != null && apiContainer != null) {
            apiContainer.destroyFeedAd(this, feedAd.getAdId());
            feedAd.destroy();
            feedAd = null;
        }
        if (apiContainer != null) {
            apiContainer.destroy();
            apiContainer = null;
        }
    }

    /**
     * Every exit reports onExit(false, 0) to the request listener, if any, and then dismisses the
     * dialog.
     */
    private void exit() {
        if (redPackRequest.listener != null) {
            redPackRequest.listener.onExit(false, 0);
        }
        dismiss();
    }

    /**
     * The coin dialog is built on the container's context rather than this dialog's. It is given
     * an order id for PASS_LEVEL and GAME_UPGRADE, a credit for SCENE_EVENT, and neither for any
     * other scene.
     */
    private void showCoinDialog() {
        RewardVideoCoinDialog dialog = new RewardVideoCoinDialog(letoContainer.getLetoContext(),
                null, redPackRequest.coin, redPackRequest.videoRatio, redPackRequest.scene, redPackRequest.listener);
        switch (redPackRequest.scene) {
            case PASS_LEVEL:
                dialog.setCoinOrderId(redPackRequest.passGift.getPass_id());
                break;
            case GAME_UPGRADE:
                dialog.setCoinOrderId(redPackRequest.levelReward.level_list_id);
                break;
            case SCENE_EVENT:
                dialog.setCredit(redPackRequest.credit);
                break;
        }
        dialog.show();
    }

    /**
     * Only the remote upgrade and remote pass modes have an order id, taken from the level reward
     * or the pass gift. Every other mode, and a null request, yields 0.
     */
    public int getOrderId(RedPackRequest request) {
        int orderId = 0;
        if (request != null) {
            switch (request.mode) {
                case UPGRADE_REMOTE:
                    orderId = redPackRequest.levelReward.level_list_id;
                    break;
                case PASS_REMOTE:
                    orderId = redPackRequest.passGift.getPass_id();
                    break;
            }
        }
        return orderId;
    }

    private void notifyResult(boolean openResult, boolean cancelResult, int addCoin) {
        // Only aborts are logged here, with the coin amount, video ratio and the scene code from
        // getScene(scene, true).
        if (cancelResult) {
            GameStatisticManager.statisticBenefitLog(getContext(), appConfig.getAppId(), StatisticEvent.LETO_BENEFITS_SCENE_RED_PACK_DIALOG_ABORT.ordinal(),
                    redPackRequest.coin, 0, redPackRequest.videoRatio, CoinDialogScene.getScene(redPackRequest.scene, true), CoinDialogScene.getBenefitTypeByScene(redPackRequest.scene), getOrderId(redPackRequest));
        }
        // The close event goes to the container only when redPackId is 0 or more. For example, an
        // abort of pack 3 sends {"success":false,"abort":true,"add_coin":0,"redPackId":3}.
        if (letoContainer != null && redPackRequest.redPackId >= 0) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("success", openResult);
                jsonObject.put("abort", cancelResult);
                jsonObject.put("add_coin", addCoin);
                jsonObject.put("redPackId", redPackRequest.redPackId);
                letoContainer.notifyServiceSubscribeHandler("onAppRedPackClose", jsonObject.toString(), 0);
            } catch (JSONException ignored) {
            }
        }
    }

    public void loadIcon(String iconUrl) {
        // The icon becomes visible only for a non-empty URL and is loaded with corners rounded by
        // 10.
        if (iconView != null && !TextUtils.isEmpty(iconUrl)) {
            iconView.setVisibility(View.VISIBLE);
            GlideUtil.loadRoundedCorner(getContext(), iconUrl, iconView, 10);
        }
    }

    private void startOpenAnim() {
        // The isRunning check keeps a running frame animation from being restarted.
        if (this.openAnimDrawable != null && !this.openAnimDrawable.isRunning()) {
            this.openAnimDrawable.start();
        }
    }

    @Override
    public void onApiSuccess(ApiContainer.ApiName apiName, Object result) {
        // The interstitial ends the abort the same way whether it succeeds or fails: the abort is
        // reported and the dialog exits.
        if (apiName == ApiContainer.ApiName.PRESENT_INTERSTITIAL_AD) {
            notifyResult(false, true, 0);
            exit();
        } else if (apiName == ApiContainer.ApiName.LOAD_FEED_AD) {
            // For LOAD_FEED_AD the result is the ad id boxed as an Integer. It is unboxed to look
            // up the ad in the container.
            int feedAdId = (int) result;
            feedAd = apiContainer.getFeedAd(feedAdId);
            if (feedAd != null) {
                FeedAdView feedAdView = feedAd.getView();
                if (feedAdView != null) {
                    // The ad view is detached from any previous parent first, because Android
                    // refuses to add a view that already has a parent.
                    feedAdView.removeFromSuperview();
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    extraContainer.addView(feedAdView, layoutParams);
                }
            }
        }
    }

    @Override
    public void onApiFailed(ApiContainer.ApiName apiName, boolean isSDK) {
        if (apiName == ApiContainer.ApiName.PRESENT_INTERSTITIAL_AD) {
            notifyResult(false, true, 0);
            exit();
        } else if (apiName == ApiContainer.ApiName.LOAD_FEED_AD) {
            // When the feed ad fails to load, the separator and ad area are hidden so the dialog
            // does not keep an empty slot.
            middleSeparator.setVisibility(View.GONE);
            extraContainer.setVisibility(View.GONE);
        }
    }
}
