/*
 * Loads and shows an interstitial ad for a game hosted in an ILetoContainer, and sends load, error
 * and close events back to the container as JSON on the main thread. A load asks AdManager for the
 * next interstitial config. It reuses a preloaded ad from AdPreloader if one is cached; otherwise
 * it creates an SDK ad whose IAdListener callbacks drive _loading, _loaded and _loadingPhase.
 * show() records a request and displays the ad once it is loaded, either over the activity's decor
 * view or inside a dialog, with a close button placed after layout. A shown ad closes itself after
 * ten seconds unless it is clicked, and its exposure and click tracking URLs are sent at most once
 * per instance.
 */
package com.vallavan.lib.leto.api.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.utils.DeviceInfo;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.AdPreloader;
import com.pelnefen.game.base.ad.BaseAd;
import com.pelnefen.game.base.ad.IAdListener;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.MgcAdDotRequestBean;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.CacheItem;
import com.pelnefen.game.base.bean.ThirdUser;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.statistic.AdInfo;
import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.statistic.StatisticEvent;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.MgcCodec;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.MacUtil;
import com.pelnefen.game.base.util.NetUtil;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * The class is registered as a global layout listener on the ad's native view while the ad is
 * shown, so onGlobalLayout can place the close button once the view has been measured.
 */
@Keep
public class InterstitialAd implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = InterstitialAd.class.getSimpleName();

    private static final int LOADING_NONE = 0;
    private static final int LOADING_API_AD = 1;
    private static final int LOADING_SDK_AD = 2;

    private ILetoContainer _letoContainer;
    private Context _ctx;
    private AppConfig _appConfig;

    private int _adId;

    // 加载相关
    private boolean _loaded;
    /**
     * _loading and _loaded stop load() and show() from starting a second load. Both are cleared by
     * a failed SDK load, by the no-config path and by destroy().
     */
    private boolean _loading;
    /**
     * Only LOADING_SDK_AD is checked by the listener, which ignores load callbacks that arrive
     * outside that phase.
     */
    private int _loadingPhase;
    /**
     * Config of the current ad. destroy() uses it to hand the ad back to AdPreloader instead of
     * destroying it.
     */
    private AdConfig _loadingAdCfg;
    /**
     * Platform of the SDK ad being loaded. Load callbacks from any other platform are ignored.
     */
    private String _loadingPlatform;
    /**
     * Set by show(). A load that finishes later checks it and shows immediately. Closing the ad
     * or a failed load clears it.
     */
    private boolean _showRequested;

    // 自有广告平台
    private MgcAdBean _mgcAdBean;

    // 广告
    private BaseAd _interstitialAd;
    /**
     * Full-screen holder for the ad view and the close button. It consumes every touch, so taps
     * never reach the game underneath.
     */
    private FrameLayout _adContainer;
    /**
     * True while a re-render retry is queued because the ad view still had zero height.
     */
    private boolean _waitingHeight;
    /**
     * Stops doShow from attaching the container twice. Only doClose, a failed load and destroy
     * clear it.
     */
    private boolean _shown = false;

    /**
     * Guard flags so tracking URLs are sent only once. Neither doClose nor a new load resets them.
     */
    private boolean _sdkAdExposeDot = false;
    private boolean _sdkAdClickDot = false;

    /**
     * Main-looper handler that runs the auto-close timer, the re-render retry and the container
     * notifications.
     */
    private Handler _handler;

    private FrameLayout _btnClose;
    private FrameLayout.LayoutParams _btnCloseLp;

    /**
     * Decided once, in the constructor, from the display size. It chooses which edge the close
     * button and the dialog ad margin use.
     */
    private boolean _landscape = false;

    /**
     * Set by create() or setShowInDialog(), and read each time doShow runs.
     */
    private boolean _showInDialog = false;
    private Dialog _dialog = null;

    /**
     * The container and close button are built once and reused for every show. doShow does nothing
     * unless the container's context is an Activity.
     */
    public InterstitialAd(ILetoContainer container) {
        _letoContainer = container;
        _ctx = container.getLetoContext();
        _appConfig = container.getAppConfig();
        _handler = new Handler(Looper.getMainLooper());

        DisplayMetrics mtrs = _ctx.getResources().getDisplayMetrics();
        _landscape = mtrs.widthPixels > mtrs.heightPixels;

        _adContainer = new FrameLayout(_ctx);
        _adContainer.setBackgroundColor(0xB2000000);
        _adContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        _btnClose = new FrameLayout(_ctx);
        _btnClose.setBackgroundResource(MResource.getIdByName(_ctx, "R.drawable.leto_ad_interstitial_close_bg"));
        ImageView crossImage = new ImageView(_ctx);
        crossImage.setImageResource(MResource.getIdByName(_ctx, "R.drawable.leto_gray_cross"));
        FrameLayout.LayoutParams crossImageLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        crossImageLP.gravity = Gravity.CENTER;
        _btnClose.addView(crossImage, crossImageLP);
        // The button closes through the same doClose path as the timer and dialog cancel.
        _btnClose.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                doClose();
                return true;
            }
        });

        // A 20dp square button inset 5dp from the top corner: top-left in landscape, top-right in
        // portrait. onGlobalLayout later moves it next to the ad.
        _btnCloseLp = new FrameLayout.LayoutParams(DensityUtil.dip2px(_ctx, 20), DensityUtil.dip2px(_ctx, 20));

        if (_landscape) {
            _btnCloseLp.gravity = Gravity.LEFT;
            _btnCloseLp.topMargin = DensityUtil.dip2px(_ctx, 5);
            _btnCloseLp.leftMargin = DensityUtil.dip2px(_ctx, 5);
        } else {
            _btnCloseLp.gravity = Gravity.RIGHT;
            _btnCloseLp.topMargin = DensityUtil.dip2px(_ctx, 5);
            _btnCloseLp.rightMargin = DensityUtil.dip2px(_ctx, 5);
        }

        _adContainer.addView(_btnClose, _btnCloseLp);
    }

    /**
     * Posting means the container receives events asynchronously, after the caller returns. data
     * is turned into a string when the post runs, not when it is queued.
     */
    private void notifyServiceSubscribeHandlerInUi(final String name, final JSONObject data) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                if (_letoContainer != null) {
                    _letoContainer.notifyServiceSubscribeHandler(name, data.toString(), 0);
                }
            }
        });
    }

    /**
     * Retry queued by onGlobalLayout when the ad view still has zero height. It calls show() on
     * the ad again and reapplies the same 23dp dialog margin that doShow sets.
     */
    private Runnable _reRenderRunnable = new Runnable() {
        @Override
        public void run() {
            if (_interstitialAd != null) {
                _interstitialAd.show();
                View adView = _interstitialAd.getNativeView();
                if (_showInDialog && adView != null) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adView.getLayoutParams();
                    if (_landscape) {
                        layoutParams.leftMargin = DensityUtil.dip2px(_ctx, 23);
                    } else {
                        layoutParams.topMargin = DensityUtil.dip2px(_ctx, 23);
                    }
                    adView.setLayoutParams(layoutParams);
                }
            }
        }
    };

    /**
     * Shared end of both load paths, the SDK callback and the preloaded cache. notifyAdLoaded then
     * shows the ad at once if show() was already called.
     */
    private void onSdkAdLoaded() {
        _loaded = true;
        _loading = false;
        _loadingPhase = LOADING_NONE;
        notifyAdLoaded();
    }

    private Runnable _doCloseRunnable = new Runnable() {
        @Override
        public void run() {
            doClose();
        }
    };

    /**
     * Undoes what doShow built: detaches the container, dismisses the dialog, cancels the
     * auto-close timer and clears the show request so the next show() is honoured. The ad and
     * _loaded are kept, so a later show() displays the same ad again without loading.
     */
    private void doClose() {
        if (_adContainer.getParent() != null) {
            ((ViewGroup) _adContainer.getParent()).removeView(_adContainer);
        }

        if (_showInDialog) {
            if (_dialog != null) _dialog.dismiss();
        }

        _handler.removeCallbacks(_doCloseRunnable);
        _showRequested = false;
        _shown = false;
        notifyAdClose();
    }

    /**
     * Load state changes only for callbacks that arrive during the SDK load phase from the
     * platform being loaded. Exposure and click callbacks are handled at any time.
     */
    private IAdListener _adListener = new IAdListener() {
        @Override
        public void onAdLoaded(String platform, int numViews) {
            Log.d(TAG, "onAdLoaded");
            if (_loadingPhase == LOADING_SDK_AD && _loadingPlatform.equals(platform)) {
                onSdkAdLoaded();
            }
        }

        @Override
        public void onFailed(String platform, String error) {
            // A failure resets everything, including a pending show request, so the game must call
            // show() again after a new load.
            if (_loadingPhase == LOADING_SDK_AD && _loadingPlatform.equals(platform)) {
                _interstitialAd = null;
                _loading = false;
                _loaded = false;
                _shown = false;
                _showRequested = false;
                _loadingPhase = LOADING_NONE;
                notifyAdError(error);
            }
        }

        @Override
        public void onStimulateSuccess(String platform) {

        }

        @Override
        public void onPresent(String platform) {
            Log.d(TAG, "onPresent");

            // Both load paths assign finalAdFrom 2, so tracking runs for fresh SDK ads and cached
            // ads alike.
            if (_mgcAdBean != null && _mgcAdBean.finalAdFrom == 2) {
                if (!_sdkAdExposeDot) {
                    if (_mgcAdBean != null && _mgcAdBean.exposeReportUrls != null &&
                            _mgcAdBean.exposeReportUrls.size() > 0) {
                        // Only the list stored under key "0" of the exposure map is sent. Each URL
                        // goes out through AdDotReporter with no callback.
                        List<String> exposeMonitor = _mgcAdBean.exposeReportUrls.get("0");
                        if (exposeMonitor != null && exposeMonitor.size() > 0) {
                            for (int i = 0; i < exposeMonitor.size(); i++) {
                                AdDotReporter.sendDotUrl(exposeMonitor.get(i), null);
                            }
                        }
                    }
                    if (_mgcAdBean != null && !TextUtils.isEmpty(_mgcAdBean.mgcExposeReportUrl)) {
                        AdDotReporter.sendDotUrl(_mgcAdBean.mgcExposeReportUrl, null);
                    }
                    // Set even when no URL was sent, so exposure is reported at most once for this
                    // instance.
                    _sdkAdExposeDot = true;
                }
            }
        }

        @Override
        public void onDismissed(String platform) {

        }

        @Override
        public void onClick(String platform) {
            if (_mgcAdBean != null && _mgcAdBean.finalAdFrom == 2) {
                if (!_sdkAdClickDot) {
                    if (_mgcAdBean != null && _mgcAdBean.clickReportUrls != null && _mgcAdBean.clickReportUrls.size() > 0) {
                        for (int i = 0; i < _mgcAdBean.clickReportUrls.size(); i++) {
                            AdDotReporter.sendDotUrl(_mgcAdBean.clickReportUrls.get(i), null);
                        }
                    }
                    if (_mgcAdBean != null && !TextUtils.isEmpty(_mgcAdBean.mgcClickReportUrl)) {
                        AdDotReporter.sendDotUrl(_mgcAdBean.mgcClickReportUrl, null);
                    }
                    _sdkAdClickDot = true;
                    // The first click cancels the auto-close timer, so the ad stays open after the
                    // user interacts with it.
                    _handler.removeCallbacks(_doCloseRunnable);
                }
            }
        }
    };

    public boolean isLoaded() {
        return _loaded;
    }

    public int getAdId() {
        return _adId;
    }

    /**
     * Reads adId (default 0) and showInDialog (default false) from the game's parameters. Call
     * this before load or show so events carry the right adId.
     */
    public void create(JSONObject param) {
        _adId = param.optInt("adId", 0);
        _showInDialog = param.optBoolean("showInDialog", false);
    }

    /**
     * After destroy the instance must not be used again: _adContainer, _ctx, _letoContainer and
     * _appConfig are all null.
     */
    public void destroy() {
        _loaded = false;
        _loading = false;
        _shown = false;
        _handler.removeCallbacks(_doCloseRunnable);

        if (_adContainer.getParent() != null) {
            ((ViewGroup) _adContainer.getParent()).removeView(_adContainer);
        }

        _adContainer = null;
        if (_interstitialAd != null) {
            View adView = _interstitialAd.getNativeView();
            if (adView != null) {
                // The layout listener is removed before the ad is recycled, so a reused view no
                // longer calls back into this instance.
                adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // An ad with a recorded config goes back to AdPreloader for reuse. Only an ad without
            // one is destroyed here.
            if (_loadingAdCfg != null) {
                AdPreloader.recycleInterstitialAd(_loadingAdCfg, _interstitialAd);
            } else {
                _interstitialAd.destroy();
            }
            _interstitialAd = null;
        }

        _ctx = null;
        _letoContainer = null;
        _appConfig = null;
    }

    public void show() {
        if (_showRequested) return;

        _showRequested = true;

        if (!_loaded && !_loading) doLoad();
        if (_loaded) doShow();
    }

    /**
     * The work runs on the UI thread. An early return leaves _showRequested set, so further show()
     * calls return at once until doClose or a failed load clears the flag.
     */
    private void doShow() {
        if (!(_ctx instanceof Activity)) {
            return;
        }

        final Activity activity = (Activity) _ctx;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!_appConfig.isAdEnabled() || _shown || activity.isFinishing()
                        || activity.isDestroyed()
                        || activity.getWindow() == null
                        || _interstitialAd == null || _interstitialAd.isFailed()) {
                    return;
                }

                // The ad renders into the shared container. The layout listener added next places
                // the close button once the view has been measured.
                _interstitialAd.setAdContainer(_adContainer);
                View adView = _interstitialAd.getNativeView();
                if (adView != null) {
                    adView.getViewTreeObserver().addOnGlobalLayoutListener(InterstitialAd.this);
                }

                // In a dialog the container is transparent, and a cancel (back key or a touch
                // outside) closes through doClose. Otherwise the container covers the whole decor
                // view.
                if (_showInDialog) {
                    _dialog = new Dialog(activity, MResource.getIdByName(activity, "R.style.LetoCustomDialog"));
                    _adContainer.setBackgroundColor(Color.TRANSPARENT);
                    _dialog.setContentView(_adContainer);
                    _dialog.setCancelable(true);
                    _dialog.setCanceledOnTouchOutside(true);
                    _dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            doClose();
                        }
                    });
                    _dialog.show();
                } else {
                    ((ViewGroup)activity.getWindow().getDecorView()).addView(_adContainer,
                            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
                _interstitialAd.show();

                // In dialog mode the ad gets a 23dp margin at the top (portrait) or left
                // (landscape). onGlobalLayout skips button placement in this mode, so the button
                // keeps its 5dp corner inset.
                if (_showInDialog && adView != null) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adView.getLayoutParams();
                    if (_landscape) {
                        layoutParams.leftMargin = DensityUtil.dip2px(_ctx, 23);
                    } else {
                        layoutParams.topMargin = DensityUtil.dip2px(_ctx, 23);
                    }
                    adView.setLayoutParams(layoutParams);
                }

                // Keeps the close button above the ad view, which shares the same container.
                _btnClose.bringToFront();

                // Auto-close after 10 seconds. doClose, the first click and destroy cancel it.
                _handler.postDelayed(_doCloseRunnable, 10 * 1000);

                _shown = true;
            }
        });
    }

    private void notifyAdClose() {
        JSONObject param = new JSONObject();
        // A failed put is ignored, so the event is still sent, possibly without adId.
        try {
            param.put("adId", _adId);
        } catch (Exception e) {
        }

        notifyServiceSubscribeHandlerInUi("onAppInterstitialAdClose", param);
    }

    private void notifyAdLoaded() {
        JSONObject param = new JSONObject();
        try {
            param.put("adId", _adId);
        } catch (Exception e) {
        }

        notifyServiceSubscribeHandlerInUi("onAppInterstitialAdLoad", param);

        if (_showRequested) doShow();
    }

    private void notifyAdError(String msg) {
        JSONObject param = new JSONObject();
        try {
            param.put("adId", _adId);
            // Errors always use errCode "-1". The message comes from the SDK, from an exception or
            // from a fixed text.
            param.put("errCode", "-1");
            param.put("errMsg", msg);
        } catch (Exception e) {
        }

        notifyServiceSubscribeHandlerInUi("onAppInterstitialAdError", param);
    }

    /**
     * Does nothing while an ad is loaded or loading. Otherwise it resets AdManager's interstitial
     * index before loading.
     */
    public void load() {
        if (_loaded || _loading) {
            return;
        }

        AdManager.getInstance().resetInterstitialIndex();
        doLoad();
    }

    private void doLoad() {
        // A null config means AdManager has none left, and that ends in an error through
        // loadDefaultInterstitialAd. A preloaded cache item is used before a fresh load, and only
        // type 1 configs are loaded fresh.
        AdConfig adCfg = AdManager.getInstance().getInterstitialAdConfig(true);
        if (adCfg != null) {
            CacheItem item = AdPreloader.getInstance(_ctx).getCacheItem(adCfg);
            if (item != null) {
                onFoundCacheItem(item, adCfg);
                return;
            }

            if (adCfg.type == 1) {
                loadSDKInterstitialAd(adCfg);
            } else {
                LetoTrace.w(TAG, "unknown interstitial ad config");
                notifyAdError("无效插屏配置");
            }
        } else {
            loadDefaultInterstitialAd();
        }
    }

    /**
     * Takes a ready ad from the preloader and points its listener at this instance. It records the
     * same request statistic and tracking data as a fresh SDK load, then finishes as loaded
     * without waiting for a callback.
     */
    private void onFoundCacheItem(CacheItem item, AdConfig adCfg) {
        _loaded = true;
        _interstitialAd = item.getAd();
        _interstitialAd.setAdListener(_adListener);

        _loadingAdCfg = adCfg;

        switch (adCfg.type) {
            case 1: {
                AdInfo adInfo = new AdInfo();
                adInfo.setAd_type(1);
                adInfo.setApp_id(_appConfig.getAppId());
                adInfo.setChannel_id(BaseAppUtil.getChannelID(_ctx));
                adInfo.setMobile(LoginManager.getMobile(_ctx));
                adInfo.setOrigin(adCfg.id);
                adInfo.setAction_type(_interstitialAd.getActionType());
                GameStatisticManager.statisticGameLog(_ctx, _appConfig.getAppId(),
                        StatisticEvent.LETO_INGAMEAD_REQUEST.ordinal(),
                        _appConfig.getScene(), _appConfig.getClientKey(), 0, 0, "",
                        _appConfig.getPackageType(), _appConfig.getMgcGameVersion(),
                        new Gson().toJson(adInfo), _appConfig.getCompact(), 0, null);
                if (_mgcAdBean == null) {
                    _mgcAdBean = new MgcAdBean();
                }

                _mgcAdBean.finalAdFrom = 2;
                _mgcAdBean.appId = adCfg.app_id;
                _mgcAdBean.posId = adCfg.interstitial_pos_id;
                _mgcAdBean.platform = adCfg.platform;
                // Builds the platform's own exposure and click report URLs from the ids just
                // stored, so _mgcAdBean must be filled first.
                setMgcReportUrl(adCfg.id);

                onSdkAdLoaded();
            }
            break;
        }
    }

    /**
     * The SDK phase and platform are set before the ad is created, because the listener drops
     * callbacks outside that phase. Any previous ad is destroyed first. Creation errors, including
     * a context that is not an Activity, go through onFailed while the phase is still set, and
     * only then is the phase cleared.
     */
    private void loadSDKInterstitialAd(AdConfig adCfg) {
        try {
            _loadingPhase = LOADING_SDK_AD;
            _loadingPlatform = adCfg.getPlatform();
            _loading = true;
            _loadingAdCfg = adCfg;

            if (_interstitialAd != null) {
                _interstitialAd.destroy();
                _interstitialAd = null;
            }

            _interstitialAd = AdManager.getInstance().createBannerAd((Activity) _ctx, adCfg, _adContainer,
                    1, _adListener);

            if (_interstitialAd != null) {
                AdInfo adInfo = new AdInfo();
                adInfo.setAd_type(1);
                adInfo.setApp_id(_appConfig.getAppId());
                adInfo.setChannel_id(BaseAppUtil.getChannelID(_ctx));
                adInfo.setMobile(LoginManager.getMobile(_ctx));
                adInfo.setOrigin(adCfg.id);
                adInfo.setAction_type(_interstitialAd.getActionType());
                GameStatisticManager.statisticGameLog(_ctx, _appConfig.getAppId(),
                        StatisticEvent.LETO_INGAMEAD_REQUEST.ordinal(),
                        _appConfig.getScene(), _appConfig.getClientKey(), 0, 0, "",
                        _appConfig.getPackageType(), _appConfig.getMgcGameVersion(),
                        new Gson().toJson(adInfo), _appConfig.getCompact(), 0, null);

                if (_mgcAdBean == null) {
                    _mgcAdBean = new MgcAdBean();
                }

                _mgcAdBean.finalAdFrom = 2;
                _mgcAdBean.appId = adCfg.app_id;
                _mgcAdBean.posId = adCfg.interstitial_pos_id;
                _mgcAdBean.platform = adCfg.platform;
                setMgcReportUrl(adCfg.id);

                // load() is called last, so even a callback that fires at once finds the phase,
                // platform and tracking data already in place.
                _interstitialAd.load();
            } else {
                // onFailed is called while the phase is still set, so it clears state and
                // notifies the game. The phase is reset afterwards.
                if (_adListener != null) {
                    _adListener.onFailed(_loadingPlatform, "load fail");
                }

                _loadingPhase = LOADING_NONE;
                _loading = false;
            }
        } catch (Throwable e) {
            if (_adListener != null) {
                _adListener.onFailed(_loadingPlatform, e.getLocalizedMessage());
            }

            _loadingPhase = LOADING_NONE;
            _loading = false;
        }
    }

    /**
     * Reached when AdManager returns no interstitial config. It clears load and show state and
     * resets AdManager's interstitial index, then reports an error.
     */
    private void loadDefaultInterstitialAd() {
        _loaded = false;
        _loading = false;
        _showRequested = false;
        _shown = false;

        AdManager.getInstance().resetInterstitialIndex();

        notifyAdError("failed to load default interstitial ad");
    }

    /**
     * Fills a request bean with ad, game, user and device fields, serialises it to JSON, encodes
     * it with MgcCodec and URL-encodes the result into the mgc query parameter. Both URLs are
     * built from the same bean. Any exception is swallowed, which leaves the previous URLs in
     * place.
     */
    private void setMgcReportUrl(int origin) {
        try {
            String channelId = BaseAppUtil.getChannelID(_ctx);

            MgcAdDotRequestBean bean = new MgcAdDotRequestBean();
            bean.ad_app_id = _mgcAdBean.appId;
            bean.ad_posId = _mgcAdBean.posId;

            bean.pt = 1;
            bean.gameid = _appConfig == null ? "" : _appConfig.getAppId();
            bean.pack = _ctx.getPackageName();
            bean.gameagentid = channelId;
            bean.origin = origin;

            bean.mobile = LoginManager.getUserId(_ctx);
            ThirdUser user = GameUtil.getThirdUserInfo(_ctx);
            if (user != null) {
                bean.guid = user.getGuid();
            }

            String androidid = DeviceInfo.getAndroidID(_ctx);
            // Adds the millisecond clock after an underscore, so the code differs on each call.
            bean.code = androidid + "_" + System.currentTimeMillis();

            bean.macid = MacUtil.getMacAddress(_ctx);
            bean.androidid = androidid;
            bean.ua = DeviceInfo.getUserAgent(_ctx);
            bean.imei = DeviceInfo.getIMEI(_ctx);
            bean.device_id = DeviceInfo.getAndroidID(_ctx);
            bean.mac = MacUtil.getMacAddress(_ctx);
            bean.network = NetUtil.getNetworkType(_ctx);
            bean.userua = DeviceInfo.getUserAgent(_ctx);
            bean.local_ip = DeviceInfo.getIPAddress(_ctx);
            bean.ad_op = 1;

            bean.ad_op = 2;

            String url = SdkApi.getMgcAdShowDot();
            String mgc = MgcCodec.encode(new Gson().toJson(bean).getBytes());
            // exposeUrl and clickUrl share the same mgc payload and differ only in the base URL
            // from SdkApi.
            String exposeUrl = url + "?mgc=" + URLEncoder.encode(mgc, "utf-8");

            url = SdkApi.getMgcAdClickDot();
            mgc = MgcCodec.encode(new Gson().toJson(bean).getBytes());
            String clickUrl = url + "?mgc=" + URLEncoder.encode(mgc, "utf-8");

            _mgcAdBean.mgcExposeReportUrl = exposeUrl;
            _mgcAdBean.mgcClickReportUrl = clickUrl;
        } catch (Exception e) {
        }
    }

    /**
     * Takes effect at the next doShow. A dialog that is already open is left as it is.
     */
    public void setShowInDialog(boolean showInDialog) {
        _showInDialog = showInDialog;
    }

    /**
     * Runs on every layout of the ad view. Once the view has height, it cancels any pending
     * re-render and, outside dialog mode, places the close button 23dp before the ad's top edge
     * (portrait) or left edge (landscape). If the ad sits within 23dp of that edge, the button
     * falls back to the 5dp inset. Example: 23dp is 69px at 3x density, so an ad top of 300px
     * gives a topMargin of 231px.
     */
    @Override
    public void onGlobalLayout() {
        if (_interstitialAd != null) {
            View adView = _interstitialAd.getNativeView();
            if (adView != null) {
                if (adView.getHeight() > 0) {
                    _handler.removeCallbacks(_reRenderRunnable);
                    _waitingHeight = false;
                    if (!_showInDialog) {
                        int scaledWidth = DensityUtil.dip2px(_ctx, 23);
                        if (_landscape) {
                            int left = adView.getLeft();
                            if (left > scaledWidth) {
                                _btnCloseLp.leftMargin = left - scaledWidth;
                            } else {
                                _btnCloseLp.leftMargin = DensityUtil.dip2px(_ctx, 5);
                            }
                        } else {
                            int top = adView.getTop();
                            if (top > scaledWidth) {
                                _btnCloseLp.topMargin = top - scaledWidth;
                            } else {
                                _btnCloseLp.topMargin = DensityUtil.dip2px(_ctx, 5);
                            }
                        }
                        _btnClose.setLayoutParams(_btnCloseLp);
                    }
                } else if (!_waitingHeight) {
                    _waitingHeight = true;
                    _handler.postDelayed(_reRenderRunnable, 1000);
                }
            }
        }
    }
}
