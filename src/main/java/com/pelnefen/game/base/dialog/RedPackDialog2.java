/*
 * Shows a reward dialog in which the user watches a rewarded video to claim coins, then either
 * claims the result or closes it. The constructor finds the container (the context itself, a
 * provider, or a new ApiContainer) and sets up the views and three click handlers. Clicking open
 * calls showVideo. A successful video arrives in onApiSuccess, which starts startCountdown. That
 * requests the coin reward from a third-party mintage or the server; the callbacks only set the
 * coinGranted/coinFailed flags, and countdownRunnable checks those flags once a second. Every exit
 * path goes through finishWithResult, and dismissing leads to onDetachedFromWindow, which releases
 * the feed ad and the ApiContainer.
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

import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.api.ApiContainer;
import com.vallavan.lib.leto.api.adext.FeedAd;
import com.vallavan.lib.leto.api.adext.FeedAdView;
import com.vallavan.lib.leto.api.mgc.RedPackRequest;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.dot.ThirdDotManager;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;
import com.vallavan.lib.leto.mgc.bean.AddCoinResultBean;
import com.vallavan.lib.leto.mgc.bean.CoinDialogScene;
import com.vallavan.lib.leto.mgc.bean.GetUserCoinResultBean;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.thirdparty.IMintage;
import com.vallavan.lib.leto.mgc.thirdparty.MintageRequest;
import com.vallavan.lib.leto.mgc.thirdparty.MintageResult;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;
import com.vallavan.lib.leto.mgc.util.MGCDialogUtil;
import com.vallavan.lib.leto.utils.DeviceInfo;
import com.vallavan.lib.leto.utils.MainHandler;
import com.vallavan.lib.leto.utils.SharePreferencesUtil;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.ad.AdPreloader;
import com.pelnefen.game.base.bean.LetoError;
import com.pelnefen.game.base.event.GetCoinEvent;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.statistic.StatisticEvent;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.ColorUtil;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.GlideUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPackDialog2 extends Dialog implements ApiContainer.IApiResultListener {

    /**
     * Root of the inflated layout; hidden while an interstitial or video covers the dialog and
     * shown again in startCountdown.
     */
    private View contentView;
    /**
     * Receives the onAppRedPackClose notification; after the constructor it is always set, falling
     * back to the ApiContainer itself.
     */
    private ILetoContainer letoContainer;
    /**
     * Runs the video, interstitial and feed ad calls and reports back through
     * onApiSuccess/onApiFailed; set to null in onDetachedFromWindow.
     */
    private ApiContainer apiContainer;
    private AppConfig appConfig;
    private View titleContainer;
    private ImageView iconView, handView;
    private ImageView openAnimView;
    /**
     * Frame animation taken from the open_anim view's background; it runs while the reward is
     * pending.
     */
    private AnimationDrawable openAnimation;
    private ImageView abortView, claimView;
    private FrameLayout extraContainer, buttonContainer;
    private TextView titleText, msgText, openText,
            resultHintText, resultMoneyText, resultCoinText, bottomMsgText;
    private View msgContainer, resultContainer, middleSep;
    private View dialogContainer;

    private View rookieView;

    private String loadingText, addCoinFailedText;

    /**
     * Supplies scene, mode, base coin, video ratio, redPackId, reward ids and the exit listener;
     * the methods below read it without null checks, apart from getRewardId and the open click.
     */
    private RedPackRequest request;
    /**
     * Coins offered and later granted; it starts as coin × videoRatio and is overwritten by the
     * amount the server or third party actually grants.
     */
    private int coinAmount;
    /**
     * Guards requestCoinReward so at most one grant request is sent per dialog.
     */
    private boolean coinRequested = false;
    /**
     * Set by onCoinGranted and read by countdownRunnable and finishWithResult; it is always the
     * opposite of coinFailed once either callback has run.
     */
    private boolean coinGranted = false;
    private boolean coinFailed = false;
    /**
     * Message to toast when a grant fails; an empty string means no toast, as in the coin-limit
     * path.
     */
    private String failureMessage = null;
    /**
     * Reported to request.listener.onExit so the caller knows whether a video finished, even if no
     * coins were granted.
     */
    private boolean videoStarted = false;

    /**
     * Wires the dialog to its container and builds the UI in one pass; nothing is requested from
     * the network until the dialog is attached.
     */
    public RedPackDialog2(Context context, RedPackRequest request) {
        super(context, MResource.getIdByName(context, "R.style.LetoCustomDialog"));
        this.request = request;
        // For example, coin 50 with videoRatio 2 offers 100 coins.
        coinAmount = request.coin * request.videoRatio;
        // Prefers a context that is itself a container, then a provider's container; otherwise the
        // else branch below builds a standalone setup.
        if (context instanceof ILetoContainer)
            letoContainer = (ILetoContainer) context;
        else if (context instanceof ILetoContainerProvider)
            letoContainer = ((ILetoContainerProvider) context).getLetoContainer();

        if (letoContainer != null) {
            appConfig = letoContainer.getAppConfig();
            apiContainer = new ApiContainer(letoContainer.getLetoContext(), appConfig, letoContainer.getAdContainer());
            apiContainer.setVideoScene(CoinDialogScene.getVideoScene(request.scene));
        } else {
            // Without a host container, an AppConfig is built from the channel and the logged-in
            // user id, and the new ApiContainer also serves as letoContainer, so close
            // notifications still have a target.
            appConfig = new AppConfig(BaseAppUtil.getChannelID(context), LoginManager.getUserId(context));
            apiContainer = new ApiContainer(context);
            letoContainer = apiContainer;
            apiContainer.setVideoScene(CoinDialogScene.getVideoScene(request.scene));
        }

        contentView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.leto_red_pack_dialog"), null);
        titleContainer = contentView.findViewById(MResource.getIdByName(context, "R.id.title_container"));
        this.titleText = contentView.findViewById(MResource.getIdByName(context, "R.id.title"));
        this.msgText = contentView.findViewById(MResource.getIdByName(context, "R.id.msg"));
        this.openText = contentView.findViewById(MResource.getIdByName(context, "R.id.open"));
        bottomMsgText = contentView.findViewById(MResource.getIdByName(context, "R.id.bottom_msg"));
        resultHintText = contentView.findViewById(MResource.getIdByName(context, "R.id.result_hint"));
        resultMoneyText = contentView.findViewById(MResource.getIdByName(context, "R.id.result_money"));
        resultCoinText = contentView.findViewById(MResource.getIdByName(context, "R.id.result_coin"));
        resultContainer = contentView.findViewById(MResource.getIdByName(context, "R.id.result_container"));
        msgContainer = contentView.findViewById(MResource.getIdByName(context, "R.id.msg_container"));
        buttonContainer = contentView.findViewById(MResource.getIdByName(context, "R.id.button_container"));
        openAnimView = contentView.findViewById(MResource.getIdByName(context, "R.id.open_anim"));
        iconView = contentView.findViewById(MResource.getIdByName(context, "R.id.icon"));
        abortView = contentView.findViewById(MResource.getIdByName(context, "R.id.abort"));
        claimView = contentView.findViewById(MResource.getIdByName(context, "R.id.claim"));
        handView = contentView.findViewById(MResource.getIdByName(context, "R.id.hand"));
        // The cast requires the layout to give open_anim an AnimationDrawable background; any
        // other drawable throws a ClassCastException here.
        openAnimation = (AnimationDrawable) openAnimView.getBackground();
        extraContainer = contentView.findViewById(MResource.getIdByName(context, "R.id.extra_container"));
        dialogContainer = contentView.findViewById(MResource.getIdByName(context, "R.id.dialog_container"));
        middleSep = contentView.findViewById(MResource.getIdByName(context, "R.id.middle_sep"));

        //新手视图
        rookieView = contentView.findViewById(MResource.getIdByName(context, "R.id.rookie_view"));

        loadingText = context.getString(MResource.getIdByName(context, "R.string.loading"));
        addCoinFailedText = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_video_add_coin_failed"));

        // The feed ad slot and its separator are shown only when the preloader already holds a
        // feed ad; the ad itself is loaded in onAttachedToWindow.
        if (AdPreloader.getInstance(context).isFeedAdAvailable()) {
            middleSep.setVisibility(View.VISIBLE);
            extraContainer.setVisibility(View.VISIBLE);
            // 调整信息流宽度
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            boolean landscape = dm.widthPixels > dm.heightPixels;
            // In landscape, the dialog and the ad slot are both sized to the feed ad's width plus
            // 6dp. For example, a 320px ad at a density of 2 gives 332px.
            if (landscape) {
                Point point = AdPreloader.getInstance(context).getFeedAdSize();
                int padding = DensityUtil.dip2px(context, 6);
                ViewGroup.LayoutParams lp = dialogContainer.getLayoutParams();
                lp.width = point.x + padding;
                dialogContainer.setLayoutParams(lp);
                lp = extraContainer.getLayoutParams();
                lp.width = point.x + padding;
                extraContainer.setLayoutParams(lp);
            }
        } else {
            middleSep.setVisibility(View.GONE);
            extraContainer.setVisibility(View.GONE);
        }

        claimView.setVisibility(View.INVISIBLE);
        resultContainer.setVisibility(View.INVISIBLE);
        // With a game icon URL, the header shows the icon and the game name. Without one, the icon
        // is hidden and a generic larger title is used, pushed down 33dp to fill the space.
        if (appConfig != null && !TextUtils.isEmpty(appConfig.getIconUrl())) {
            loadIcon(appConfig.getIconUrl());
            titleText.setText(appConfig.getGameName());
        } else {
            iconView.setVisibility(View.GONE);
            titleText.setText("恭喜您!");
            titleText.setTextSize(30);
            ((ViewGroup.MarginLayoutParams) titleContainer.getLayoutParams()).topMargin =
                    DensityUtil.dip2px(context, 33);
        }
        // The rookie scene hides the whole title block, shows the rookie view and replaces the
        // message; showResult later clears the is_rookie preference for this scene.
        if (this.request.scene == CoinDialogScene.ROOKIE_LOCAL_LIMIT) {
            titleContainer.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams) msgText.getLayoutParams()).topMargin =
                    DensityUtil.dip2px(context, 43);
            msgText.setText("玩游戏挣金币");
            msgText.setTextColor(ColorUtil.parseColor("#FFF5F8BF"));
            msgText.setTextSize(18);
            rookieView.setVisibility(View.VISIBLE);
        } else {
            rookieView.setVisibility(View.GONE);
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The orientation is captured once here and used by the open click to look up a preloaded
        // video matching that orientation.
        boolean landscape = dm.widthPixels > dm.heightPixels;
        openText.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // The open button is disabled before showVideo so repeated taps cannot start a
                // second video; onApiFailed enables it again if the video fails.
                if (AdPreloader.isVideoPreloaded(landscape)) {
                    openText.setEnabled(false);
                    apiContainer.showVideo(RedPackDialog2.this);
                    if (request != null) {
                        String benefitType = CoinDialogScene.getBenefitTypeByScene(request.scene);
                        GameStatisticManager.statisticBenefitLog(getContext(), appConfig.getAppId(),
                                StatisticEvent.LETO_BENEFITS_SCENE_RED_PACK_DIALOG_CLICK_GET_COIN.ordinal(), 0, 0, 0, 0, benefitType, getRewardId(request));
                        // Third-party tracking is wrapped so an exception from it cannot stop the
                        // video flow that has already started.
                        try {
                            ThirdDotManager.sendRedPackDialogOpen(getContext(),
                                    CoinDialogScene.getBenefitTypeByScene(request.scene), getRewardId(request));
                        } catch (Throwable t) {
                        }
                    }
                } else {
                    // When no video is cached, the user gets a toast and a preload is triggered so
                    // a later tap can succeed.
                    ToastUtil.s(context, "广告还未准备好");
                    AdPreloader.preloadVideoIfNeeded();
                }
                return true;
            }
        });
        // The claim button is visible only after showResult, so this always reports success with
        // the granted coinAmount.
        claimView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // 领取
                notifyRedPackClose(true, false, coinAmount);
                finishWithResult();
                return true;
            }
        });
        abortView.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // If an interstitial is cached, closing is deferred: the content is hidden and the
                // PRESENT_INTERSTITIAL_AD callback (success or failure) does the abort close.
                // Otherwise the dialog closes at once as aborted.
                if (AdPreloader.isInterstitialPreloaded()) {
                    apiContainer.presentInterstitialAd(RedPackDialog2.this, true);
                    contentView.setVisibility(View.INVISIBLE);
                } else {
                    notifyRedPackClose(false, true, 0);
                    finishWithResult();
                }
                return true;
            }
        });

        // The hand icon bobs 20px up and back every 300ms, repeating until the view goes away.
        ObjectAnimator animator = ObjectAnimator.ofFloat(handView, "translationY", 0, -20);
        animator.setDuration(300);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.start();

        setContentView(contentView);
        // Outside taps cannot cancel, so the dialog closes only through the claim, abort or
        // countdown paths, which all report to the listener.
        setCanceledOnTouchOutside(false);
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.CENTER);
        // The width is written to the window's attribute object taken from getAttributes.
        lp.width = DeviceInfo.getWidth(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        if (AdPreloader.getInstance(context).isFeedAdAvailable()) {
            apiContainer.loadFeedAd(this, -1);
        }

        // 获取用户金币
        MGCApiUtil.getUserCoin(context, new HttpCallbackDecode<GetUserCoinResultBean>(context, null) {
            @Override
            public void onDataSuccess(GetUserCoinResultBean data) {
                handleUserCoin(data);
            }

            public void handleUserCoin(GetUserCoinResultBean data) {

            }
        });
        GameStatisticManager.statisticBenefitLog(context, appConfig.getAppId(),
                StatisticEvent.LETO_BENEFITS_SCENE_RED_PACK_DIALOG_SHOW.ordinal(), 0, 0, 0, 0,
                CoinDialogScene.getBenefitTypeByScene(request.scene), getRewardId(request));
        try {
            ThirdDotManager.sendRedPackDialogShow(context,
                    CoinDialogScene.getBenefitTypeByScene(request.scene), getRewardId(request));
        } catch (Throwable t) {
        }

    }

    @Override
    public void onDetachedFromWindow() {
        // The feed ad is released before the ApiContainer, because releasing it calls into the
        // container; both fields are set to null so a second detach does nothing.
        super.onDetachedFromWindow();
        if (feedAd != null && apiContainer != null) {
            apiContainer.destroyFeedAd(RedPackDialog2.this, feedAd.getAdId());
            feedAd.destroy();
            feedAd = null;
        }
        if (apiContainer != null) {
            apiContainer.destroy();
            apiContainer = null;
        }
    }

    /**
     * Returns the remote level-list id for UPGRADE_REMOTE, the pass id for PASS_REMOTE, and 0 for
     * other modes or a null request; the result is attached to every statistics and tracking call.
     */
    public int getRewardId(RedPackRequest r) {
        int id = 0;
        if (r != null) {
            switch (r.mode) {
                case UPGRADE_REMOTE:
                    id = request.levelReward.level_list_id;
                    break;
                case PASS_REMOTE:
                    id = request.passGift.getPass_id();
                    break;
                default:
                    break;
            }
        }
        return id;
    }

    /**
     * Only an abort is logged as an abort event and a third-party close. The host is notified only
     * when redPackId >= 0, with JSON such as
     * {"success":true,"abort":false,"add_coin":100,"redPackId":3}.
     */
    private void notifyRedPackClose(boolean success, boolean abort, int addCoin) {
        if (abort)
            GameStatisticManager.statisticBenefitLog(getContext(), appConfig.getAppId(),
                    StatisticEvent.LETO_BENEFITS_SCENE_RED_PACK_DIALOG_ABORT.ordinal(), request.coin, 0, request.videoRatio, CoinDialogScene.getScene(request.scene, true), CoinDialogScene.getBenefitTypeByScene(request.scene), getRewardId(request));
        if (abort) {
            try {
                ThirdDotManager.sendRedPackDialogClose(getContext(),
                        CoinDialogScene.getBenefitTypeByScene(request.scene), getRewardId(request));
            } catch (Throwable t) {
            }
        }
        if (letoContainer != null && request.redPackId >= 0) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("success", success);
                jsonObject.put("abort", abort);
                jsonObject.put("add_coin", addCoin);
                jsonObject.put("redPackId", request.redPackId);
                letoContainer.notifyServiceSubscribeHandler("onAppRedPackClose", jsonObject.toString(), 0);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Skips empty URLs, leaving the icon in its current visibility; otherwise it shows the icon
     * with 10-unit rounded corners.
     */
    public void loadIcon(String url) {
        if (iconView != null && !TextUtils.isEmpty(url)) {
            iconView.setVisibility(View.VISIBLE);
            GlideUtil.loadRoundedCorner(getContext(), url, iconView, 10);
        }
    }

    /**
     * Stops the animation and resets it to frame 0, so the opened state starts from the first
     * frame.
     */
    private void stopOpenAnimation() {
        if (openAnimation.isRunning()) {
            openAnimation.stop();
        }
        openAnimation.selectDrawable(0);
    }

    private void startOpenAnimation() {
        // The running check keeps a second call from restarting the animation partway through.
        if (openAnimation != null && !openAnimation.isRunning()) {
            openAnimation.start();
        }
    }

    /**
     * Another public way to start the video: it hides the content while the video plays, and the
     * result still arrives through onApiSuccess/onApiFailed.
     */
    public void showVideoAd() {
        contentView.setVisibility(View.INVISIBLE);
        openText.setEnabled(false);
        apiContainer.showVideo(this);
    }

    /**
     * With 2 and a first post after 1 second, the flags are checked at about 1s, 2s and 3s; if
     * neither flag is set by the third check, the grant is treated as timed out. The value is
     * never reset.
     */
    private int countdownSeconds = 2;
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Success wins over failure and the timeout, so a grant that lands just before the
            // last check still shows the result instead of closing.
            if (coinGranted) {
                stopOpenAnimation();
                showResult();
            } else if (coinFailed) {
                if (!TextUtils.isEmpty(failureMessage))
                    ToastUtil.s(getContext(), failureMessage);
                notifyRedPackClose(false, false, 0);
                finishWithResult();
            } else if (countdownSeconds > 0) {
                countdownSeconds--;
                MainHandler.getInstance().postDelayed(countdownRunnable, 1000);
            } else {
                // 超时了
                ToastUtil.s(getContext(), addCoinFailedText);
                notifyRedPackClose(false, false, 0);
                finishWithResult();
            }
        }
    };

    /**
     * Runs once the video finishes. It shows the content again and hides the hand, abort and
     * bottom message, so the user cannot abort while the grant is pending.
     */
    private void startCountdown() {
        videoStarted = true;
        contentView.setVisibility(View.VISIBLE);
        handView.setVisibility(View.INVISIBLE);
        abortView.setVisibility(View.INVISIBLE);
        bottomMsgText.setVisibility(View.INVISIBLE);
        startOpenAnimation();
        // The request is sent before the first countdown tick, so a fast response is seen at the
        // 1-second check.
        requestCoinReward(coinAmount, "");
        MainHandler.getInstance().postDelayed(countdownRunnable, 1000);
        GameStatisticManager.statisticBenefitLog(getContext(), appConfig.getAppId(),
                StatisticEvent.LETO_BENEFITS_VIEW_VIDEO_DRAWCASH_COIN.ordinal(), request.coin, 0, request.videoRatio, CoinDialogScene.getScene(request.scene, true), CoinDialogScene.getBenefitTypeByScene(request.scene), getRewardId(request));
    }

    /**
     * Reports whether a video finished and the granted coins (0 unless coinGranted), then
     * dismisses, which leads to the detach cleanup.
     */
    private void finishWithResult() {
        if (request.listener != null) {
            request.listener.onExit(videoStarted, coinGranted ? coinAmount : 0);
        }
        dismiss();
    }

    /**
     * Replaces the message area with the result and shows the claim button.
     */
    private void showResult() {
        claimView.setVisibility(View.VISIBLE);
        msgContainer.setVisibility(View.INVISIBLE);
        resultContainer.setVisibility(View.VISIBLE);
        titleText.setText("恭喜获得");
        resultCoinText.setText(String.valueOf(coinAmount));
        // The cast to float keeps the fraction. For example, if coinRmbRatio were 10000, 500 coins
        // would show "0.05元".
        resultMoneyText.setText(String.format("%.02f元", (float) coinAmount / MGCSharedModel.coinRmbRatio));
        // Coins still needed before withdrawal, counting the new grant. For example, minimum 3000,
        // balance 1000 and grant 500 leave 1500, which is shown converted to yuan; 0 or less shows
        // the can-withdraw text.
        int coinToWithdraw = MGCSharedModel.minWithdrawCoin - MGCSharedModel.myCoin - coinAmount;
        if (coinToWithdraw > 0)
            resultHintText.setText(String.format("距离提现还差%.02f", (float) coinToWithdraw / MGCSharedModel.coinRmbRatio));
        else
            resultHintText.setText("恭喜您可以提现了!");
        if (request.scene == CoinDialogScene.ROOKIE_LOCAL_LIMIT){
            SharePreferencesUtil.saveBoolean(getContext(), "is_rookie", false);
        }
    }

    private void requestCoinReward(int coinAmount, String bonus) {
        // Only the first call does anything, so a repeated video success cannot grant twice.
        if (!coinRequested) {
            coinRequested = true;

            // The third-party mintage is used only when the shared thirdpartyCoin flag is on and
            // an implementation is registered; otherwise the server adds the coins.
            IMintage thirdPartyMintage = Leto.getInstance().getThirdpartyMintage();
            // 开启三方加币且有三方实现时走三方加币
            if (MGCSharedModel.thirdpartyCoin
                    && thirdPartyMintage != null) {
                requestThirdpartyMintage(coinAmount);
            } else {
                addCoinViaServer(bonus, coinAmount);
            }
        }
    }

    /**
     * The HTTP callbacks only set result flags; countdownRunnable acts on them on its next tick.
     */
    private void addCoinViaServer(String bonus, int coinAmount) {
        Context context = getContext();
        HttpCallbackDecode handler = new HttpCallbackDecode<AddCoinResultBean>(context, null){
            @Override
            public void onDataSuccess(AddCoinResultBean data) {
                handleAddCoin(data);
            }

            public void handleAddCoin(AddCoinResultBean data) {
                if (data != null) {
                    // The server's reported amount replaces the requested one, so the result
                    // screen and onExit show what was actually added.
                    RedPackDialog2.this.coinAmount = data.getAdd_coins();
                    onCoinGranted(RedPackDialog2.this.coinAmount);
                } else {
                    onCoinFailed(addCoinFailedText);
                }
            }

            @Override
            public void onFailure(String err_code, String msg) {
                super.onFailure(err_code, msg);
                // On the coin-limit error, the loading dialog is closed and a limit dialog is
                // shown. Failure is recorded only when that dialog is clicked, with an empty
                // message so no second toast appears; if the countdown ends first, it closes with
                // the generic failure toast.
                if (!TextUtils.isEmpty(err_code) && err_code.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)) {
                    DialogUtil.dismissDialog();
                    MGCDialogUtil.showCoinLimit(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCoinFailed("");
                        }
                    });
                } else {
                    onCoinFailed(addCoinFailedText);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                EventBus.getDefault().post(new GetCoinEvent());
            }
        };
        // Picks the endpoint by scene: level and pass scenes send their reward id, local scenes
        // send none, and SCENE_EVENT spends request.credit. Any other scene sends nothing, so the
        // countdown times out.
        switch (request.scene) {
            case GAME_UPGRADE:
                MGCApiUtil.addCoin(context, appConfig.getAppId(), coinAmount, bonus,
                        CoinDialogScene.getScene(request.scene, true),
                        request.levelReward.level_list_id, handler);
                break;
            case PASS_LEVEL:
                MGCApiUtil.addCoin(context, appConfig.getAppId(), coinAmount, bonus,
                        CoinDialogScene.getScene(request.scene, true),
                        request.passGift.getPass_id(), handler);
                break;
            case ROOKIE_LOCAL_LIMIT:
            case SCENE_LOCAL_LIMIT:
            case BUBBLE:
            case PLAY_GAME_LOCAL:
            case PLAY_GAME_LOCAL_EXIT:
                MGCApiUtil.addCoin(context, appConfig.getAppId(), coinAmount, bonus,
                        CoinDialogScene.getScene(request.scene, true), handler);
                break;
            case SCENE_EVENT:
                MGCApiUtil.addCoinByCredit(context, appConfig.getAppId(), coinAmount,
                        CoinDialogScene.getScene(request.scene, true),
                        request.credit, handler);
                break;
        }
    }

    private void requestThirdpartyMintage(int coinAmount) {
        Context context = getContext();
        // The loading dialog is closed on every path below, in the mintage callback or the else
        // branch.
        DialogUtil.showDialog(context, loadingText);
        IMintage thirdPartyMintage = Leto.getInstance().getThirdpartyMintage();
        // A missing implementation or a non-positive amount fails at once without calling the
        // third party.
        if (thirdPartyMintage != null && coinAmount > 0)
            thirdPartyMintage.requestMintage(context, new MintageRequest(context,
                    appConfig.getAppId(), coinAmount) {
                @Override
                public void notifyMintageResult(MintageResult result) {
                    DialogUtil.dismissDialog();
                    // Error code 0 means success, and the amount granted comes from the result
                    // rather than the requested amount.
                    if (result.getErrCode() == 0)
                        onCoinGranted(result.getCoin());
                    else
                        onCoinFailed(addCoinFailedText);
                }
            });
        else {
            DialogUtil.dismissDialog();
            onCoinFailed(addCoinFailedText);
        }
    }

    /**
     * Sets the flags so coinGranted and coinFailed are never both true; the countdown picks this
     * up on its next tick.
     */
    private void onCoinGranted(int coinAmount) {
        this.coinFailed = false;
        this.coinGranted = true;
        this.coinAmount = coinAmount;
    }

    /**
     * Clears coinGranted so a failure reported after a grant overrides it before the next tick.
     */
    private void onCoinFailed(String failureMessage) {
        this.coinFailed = true;
        this.coinGranted = false;
        this.failureMessage = failureMessage;
    }

    /**
     * The feed ad currently shown in extraContainer; it is kept so onDetachedFromWindow can
     * release it.
     */
    private FeedAd feedAd;
    @Override
    public void onApiSuccess(ApiContainer.ApiName apiName, Object data) {
        if (apiName == ApiContainer.ApiName.SHOW_VIDEO)
            startCountdown();
        else if (apiName == ApiContainer.ApiName.PRESENT_INTERSTITIAL_AD) {
            notifyRedPackClose(false, true, 0);
            finishWithResult();
        } else if (apiName == ApiContainer.ApiName.LOAD_FEED_AD) {
            // For LOAD_FEED_AD, data carries the index of the loaded ad inside the ApiContainer.
            int index = (int) data;
            feedAd = apiContainer.getFeedAd(index);
            if (feedAd != null) {
                FeedAdView feedAdView = feedAd.getView();
                if (feedAdView != null) {
                    // The ad view is removed from any earlier parent first, because a view with a
                    // parent cannot be added to extraContainer.
                    feedAdView.removeFromSuperview();
                    extraContainer.addView(feedAdView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    @Override
    public void onApiFailed(ApiContainer.ApiName apiName, boolean canceled) {
        if (apiName == ApiContainer.ApiName.SHOW_VIDEO) {
            ToastUtil.s(getContext(), "广告还没准备好");
            openText.setEnabled(true);
        } else if (apiName == ApiContainer.ApiName.PRESENT_INTERSTITIAL_AD) {
            notifyRedPackClose(false, true, 0);
            finishWithResult();
        } else if (apiName == ApiContainer.ApiName.LOAD_FEED_AD) {
            middleSep.setVisibility(View.GONE);
            extraContainer.setVisibility(View.GONE);
        }
    }
}
