/*
 * Drives one banner ad for a page: it takes ad configs from AdManager in turn, loads each as
 * either a platform SDK ad or a server-supplied ad, shows it once the page asks, and fires the
 * exposure and click report URLs. applyConfig stores the id, refresh interval and style box and
 * starts loading; onShow and onHide toggle whether the page wants the banner; onDestroy releases
 * everything. Four flags (adRequested, adLoaded, adLoading, adShown) are shared by these calls and
 * the asynchronous callbacks, and showWhenReady shows only when the first two are set and adShown
 * is not. A failed config reduces the banner show count and advances AdManager's banner index, and
 * loadAd then retries with the next config. Once AdManager reports no more, onLoadFailed resets
 * the index and sends "onAppBannerAdError" to the page.
 */
package com.vallavan.lib.leto.api.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.utils.DeviceInfo;
import com.vallavan.lib.leto.utils.MainHandler;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.BaseAd;
import com.pelnefen.game.base.ad.IAdListener;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.MgcAdDotRequestBean;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.net.IAdCallback;
import com.pelnefen.game.base.ad.net.MgcAdRequester;
import com.pelnefen.game.base.bean.ThirdUser;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.statistic.AdInfo;
import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.statistic.StatisticEvent;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.MgcCodec;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.MacUtil;
import com.pelnefen.game.base.util.NetUtil;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class BannerAd {

    private static final String tag = BannerAd.class.getSimpleName();
    private Context context;
    /**
     * 1 when the app config asks for portrait, 2 otherwise; passed to every banner that is
     * created.
     */
    int orientation = 1;
    BaseAd ad;
    AppConfig appConfig;
    IAdListener adListener;
    /**
     * Taken from the page context when it is a container or a container provider; it stays null
     * otherwise, and visibility changes are then skipped.
     */
    ViewGroup adContainer;
    private BannerAdModule page;

    /**
     * The fields below are set by applyConfig; the style box keeps its previous values when the
     * config has no "style" object.
     */
    private int adId;
    private int adIntervals;
    private int left;
    private int top;
    private int width;
    private int height;

    private boolean adLoaded;
    private boolean adLoading;
    private boolean adRequested = false;
    private boolean adShown = false;
    /**
     * Guards that send the exposure and click URLs at most once, until onDismissed clears them.
     */
    boolean exposeReported = false;
    boolean clickReported = false;
    /**
     * Holds the platform ids and the report URLs built by reportAdDot. createBannerAd and the
     * fallback path set finalAdFrom to 2 and the server-ad path sets it to 1; the listener reports
     * only for 2.
     */
    MgcAdBean adBean;
    AdViewProvider adViewProvider;

    public BannerAd(BannerAdModule page, AppConfig config) {
        this.page = page;
        this.context = page.getContext();
        this.appConfig = config;
        this.adViewProvider = new AdViewProvider(page);
        if (context instanceof ILetoContainer) {
            adContainer = ((ILetoContainer) context).getAdContainer();
        } else if (context instanceof ILetoContainerProvider) {
            adContainer = ((ILetoContainerProvider) context).getLetoContainer().getAdContainer();
        }
        // Any orientation value other than "portrait" (case ignored) yields 2.
        if (this.appConfig.getRequestedOrientation().equalsIgnoreCase("portrait")) {
            orientation = 1;
        } else {
            orientation = 2;
        }
        // Shared by every banner created here, so its callbacks drive the flag state for whichever
        // config is currently loading.
        adListener = new IAdListener() {

            @Override
            public void onPresent(String platform) {
                LetoTrace.d(tag, "onPresent");
                // With no bean, or a bean not tagged 2, presentation is only logged.
                if (null != adBean && adBean.finalAdFrom == 2) {
                    if (exposeReported) {
                        return;
                    }
                    if (null != adBean && null != adBean.exposeReportUrls && adBean.exposeReportUrls.size() > 0) {
                        // Only the list under key "0" of the exposure map is fired.
                        List<String> exposeReports = adBean.exposeReportUrls.get("0");
                        if (exposeReports != null && exposeReports.size() > 0) {
                            for (int i = 0; i < exposeReports.size(); i++) {
                                AdDotReporter.sendDotUrl(exposeReports.get(i), null);
                            }
                        }
                    }

                    if (null != adBean && !TextUtils.isEmpty(adBean.mgcExposeReportUrl)) {
                        AdDotReporter.sendDotUrl(adBean.mgcExposeReportUrl, null);
                    }
                    exposeReported = true;
                }
            }

            @Override
            public void onClick(String platform) {
                LetoTrace.d(tag, "onClick");
                if (null != adBean && adBean.finalAdFrom == 2) {
                    if (clickReported) {
                        return;
                    }
                    if (null != adBean && null != adBean.clickReportUrls && adBean.clickReportUrls.size() > 0) {
                        for (int i = 0; i < adBean.clickReportUrls.size(); i++) {
                            AdDotReporter.sendDotUrl(adBean.clickReportUrls.get(i), null);
                        }
                    }
                    if (null != adBean && !TextUtils.isEmpty(adBean.mgcClickReportUrl)) {
                        AdDotReporter.sendDotUrl(adBean.mgcClickReportUrl, null);
                    }
                    clickReported = true;
                }
            }

            @Override
            public void onDismissed(String platform) {
                LetoTrace.d(tag, "onDismissed");
                // Clearing the guards lets the next banner's presentation and click report again.
                exposeReported = false;
                clickReported = false;
                if (null != adViewProvider) {
                    adViewProvider.resetReportState();
                }
            }

            @Override
            public void onStimulateSuccess(String platform) {

            }

            @Override
            public void onFailed(String code, String message) {
                // The failing ad is dropped and its error is sent to the page before the next
                // config is tried. The page may therefore see one "onAppBannerAdError" per failed
                // config plus a final one from onLoadFailed.
                ad = null;
                adLoaded = false;
                adLoading = false;
                adShown = false;
                // notify failed
                JSONObject data = new JSONObject();
                try {
                    data.put("adId", adId);
                    data.put("errCode", "-1");
                    data.put("errMsg", message);
                } catch (Exception e) {
                }
                page.notifyServiceSubscribeHandlerInUi("onAppBannerAdError", data);
                AdManager.getInstance().reduceBannerShowCount(false);
                // try next
                if (!AdManager.getInstance().advanceBannerIndex()) {
                    // adLoading is set again so loadIfIdle does not start a second chain while the
                    // next config loads.
                    adLoading = true;
                    loadAd();
                } else {
                    onLoadFailed();
                }
            }

            @Override
            public void onAdLoaded(String platform, int adType) {
                // A finished load alone does not show the banner; showWhenReady also needs
                // adRequested from onShow.
                adLoaded = true;
                adLoading = false;
                // notify load
                JSONObject data = new JSONObject();
                try {
                    data.put("adId", adId);
                } catch (Exception e) {
                }
                page.notifyServiceSubscribeHandlerInUi("onAppBannerAdLoad", data);
                showWhenReady();
            }
        };
    }

    private void showWhenReady() {

        // The flags are checked on the UI thread, where the container's visibility is changed, so
        // whichever of onShow or a load callback comes last triggers the show.
        page.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: onShow sets adRequested first and nothing shows. When onAdLoaded later
                // sets adLoaded, this run shows the ad and sets adShown, so later runs do nothing.
                if (adRequested && adLoaded && !adShown) {
                    if (appConfig.isAdEnabled()) {
                        if (adContainer != null) {
                            adContainer.setVisibility(View.VISIBLE);
                        }
                        if (ad != null && !ad.isFailed()) {
                            ad.show();
                        }
                        // adShown is set even when the ad object is missing or failed. Only this
                        // place decrements the show count with true.
                        adShown = true;
                        // count down
                        AdManager.getInstance().reduceBannerShowCount(true);
                    } else {
                        // With ads disabled, all flags are cleared so a later onShow starts from
                        // scratch.
                        adRequested = false;
                        adLoaded = false;
                        adLoading = false;
                        adShown = false;
                    }
                }
            }
        });

    }

    public void applyConfig(JSONObject jConfig) {
        // Missing keys default to 0, and a width and height of 0 are still passed to
        // getBannerAdConfig.
        this.adId = jConfig.optInt("adId", 0);
        this.adIntervals = jConfig.optInt("adIntervals", 0);
        JSONObject jStyle = jConfig.optJSONObject("style");
        if (jStyle != null) {
            left = jStyle.optInt("left", 0);
            top = jStyle.optInt("top", 0);
            width = jStyle.optInt("width", 0);
            height = jStyle.optInt("height", 0);
        }
        if (adViewProvider != null) {
            // adViewProvider is given the ad id before loading starts.
            adViewProvider.setInstallStep(adId);
        }
        // load
        loadIfIdle();
    }

    private void loadIfIdle(){
        if (!adLoaded && !adLoading) {
            // Resetting the index makes each fresh load start from the first banner config.
            AdManager.getInstance().resetBannerIndex();
            adLoading = true;
            loadAd();
        }
    }

    public void loadAd() {
        // AdManager returns the config at its current banner index for this size; null means none
        // is left, which ends the chain.
        AdConfig config = AdManager.getInstance().getBannerAdConfig(width, height);
        if (null != config) {
            config.setMgcAdInterval(adIntervals);
            config.setMgcLeft(left);
            config.setMgcTop(top);
            config.setMgcWidth(width);
            config.setMgcHeight(height);
            // Type 1 creates a platform ad here and type 2 asks the server for an ad; any other
            // type is only logged.
            if (config.type == 1) {
                if (!createBannerAd(config)) {
                    adListener.onFailed("-1", "failed to create banner ad");
                }
            } else if (config.type == 2) {
                requestServerAd(config);
            } else {
                // unknown
                LetoTrace.w(tag, "unknow ad config");
            }
        } else {
            onLoadFailed();
        }
    }

    public void onShow() {
        if (appConfig.isAdEnabled()) {
            // Only the first call acts; repeats are ignored until onHide, onDestroy, onLoadFailed
            // or a disabled-ads check clears adRequested. When ads are disabled, nothing happens.
            if (!adRequested) {
                adRequested = true;
                if (!adLoaded && !adLoading) {
                    loadIfIdle();
                }

                showWhenReady();
            }
            return;
        }
    }

    public void onHide() {
        if (null != ad) {
            ad.hide();
        }
        // adLoaded and the ad object are kept, so a later onShow can show the same ad again
        // without reloading.
        adRequested = false;
        adShown = false;
    }

    public void onDestroy() {
        // Flags are reset first, so any pending showWhenReady run finds nothing to show.
        adRequested = false;
        adLoaded = false;
        adLoading = false;
        adShown = false;
        if (null != adViewProvider) {
            adViewProvider.resetReportState();
            adViewProvider.unregisterReceivers();
            // Once it is nulled, getAdViewProvider returns null and onVisibilityChanged does
            // nothing.
            adViewProvider = null;
        }
        if (null != ad) {
            ad.destroy();
            ad = null;
        }
        adBean = null;
        if (null != adContainer) {
            // Hiding is posted to the main handler so the view is touched only on that thread.
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    adContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * This returns true only when an ad was created and its load started. Any exception counts as
     * failure, and loadAd then reports it to the page and tries the next config.
     */
    private boolean createBannerAd(AdConfig config) {
        if (config != null) {
            try {
                // The previous ad is destroyed before a new one is created, so at most one ad
                // object is held.
                if (ad != null) {
                    ad.destroy();
                    ad = null;
                }
                // The context is cast to Activity; a non-Activity context throws
                // ClassCastException, which the catch turns into false.
                ad = AdManager.getInstance().createBannerAd((Activity) context, config, adContainer, orientation, adListener);
                if (ad != null) {
                    AdInfo adInfo = new AdInfo();
                    adInfo.setAd_type(0);
                    adInfo.setApp_id(appConfig.getAppId());
                    adInfo.setChannel_id(BaseAppUtil.getChannelID(context));
                    adInfo.setMobile(LoginManager.getMobile(context));
                    adInfo.setOrigin(config.id);
                    adInfo.setAction_type(ad.getActionType());
                    // An in-game ad request event carrying the serialized AdInfo is logged before
                    // the load starts.
                    GameStatisticManager.statisticGameLog(context, appConfig.getAppId(),
                            StatisticEvent.LETO_INGAMEAD_REQUEST.ordinal(),
                            appConfig.getScene(), appConfig.getClientKey(),
                            0L, 0, "", appConfig.getPackageType(), appConfig.getMgcGameVersion(),
                            new Gson().toJson(adInfo), appConfig.getCompact(), 0, null);
                    // set
                    if (null == adBean) {
                        adBean = new MgcAdBean();
                    }
                    // adBean is reused across configs and tagged 2, so the listener fires the URLs
                    // that reportAdDot builds on it next.
                    adBean.finalAdFrom = 2;
                    adBean.appId = config.app_id;
                    adBean.posId = config.banner_pos_id;
                    adBean.platform = config.platform;
                    reportAdDot(config.id);
                    if (ad != null) {
                        ad.load();
                        return true;
                    }
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    private void onLoadFailed() {
        // Every flag is reset, so a later onShow or applyConfig starts a new chain from the first
        // config.
        adLoaded = false;
        adLoading = false;
        adRequested = false;
        adShown = false;
        AdManager.getInstance().resetBannerIndex();
        // notify failed
        JSONObject data = new JSONObject();
        try {
            data.put("adId", adId);
            data.put("errCode", "-1");
            data.put("errMsg", "failed to load default banner ad");
            page.notifyServiceSubscribeHandlerInUi("onAppBannerAdError", data);
        } catch (Exception e) {
        }
    }

    private void requestServerAd(AdConfig config) {
        if (config == null) {
            onLoadFailed();
        } else {
            config.setAdType(0);
            AdInfo adInfo = new AdInfo();
            adInfo.setAd_type(0);
            adInfo.setApp_id(appConfig.getAppId());
            adInfo.setChannel_id(BaseAppUtil.getChannelID(context));
            adInfo.setMobile(LoginManager.getMobile(context));
            adInfo.setOrigin(config.id);
            GameStatisticManager.statisticGameLog(context, appConfig.getAppId(),
                    StatisticEvent.LETO_INGAMEAD_REQUEST.ordinal(),
                    appConfig.getScene(), appConfig.getClientKey(),
                    0L, 0, "", appConfig.getPackageType(), appConfig.getMgcGameVersion(),
                    new Gson().toJson(adInfo), appConfig.getCompact(), 0, null);
            MgcAdRequester.requestAd(context, config, new IAdCallback() {

                @Override
                public void onSuccess(List<MgcAdBean> bean) {
                    // An empty or null list is treated as a failed config and moves to the
                    // next one.
                    if (null != bean && bean.size() > 0) {
                        // Only the first bean is used; a null first bean fails over exactly as an
                        // empty list does.
                        adBean = bean.get(0);
                        if (null == adBean) {
                            AdManager.getInstance().reduceBannerShowCount(false);
                            if (!AdManager.getInstance().advanceBannerIndex()) {
                                loadAd();
                            } else {
                                onLoadFailed();
                            }
                        } else {
                            // The size is fixed at 320 by 50 regardless of the style width and
                            // height.
                            adBean.width = 320;
                            adBean.height = 50;
                            // Ad creation and showing run on the UI thread through the page.
                            page.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // For the platform named in this check, a bean carrying a
                                    // fallbackAd is loaded as a type 1 platform ad built from the
                                    // fallback's platform, app id and position id. Otherwise the
                                    // bean itself is shown as a server banner.
                                    if ("yike".equalsIgnoreCase(config.getPlatform()) && adBean.fallbackAd != null) {
                                        //其它配置
                                        AdConfig cf = new AdConfig();
                                        cf.setType(1);
                                        String currentPlatform = adBean.fallbackAd.platform;
                                        String currentAppId = adBean.fallbackAd.appId;
                                        String currentPosId = adBean.fallbackAd.posId;
                                        cf.setPlatform(currentPlatform);
                                        cf.setApp_id(currentAppId);
                                        cf.setBanner_pos_id(currentPosId);
                                        // The bean keeps the original config's position id for the
                                        // dot report; it takes the fallback's app id after loading
                                        // starts.
                                        adBean.posId = config.getBanner_pos_id();
                                        if (TextUtils.isEmpty(currentPlatform)) {
                                            AdManager.getInstance().reduceBannerShowCount(false);
                                            if (!AdManager.getInstance().advanceBannerIndex()) {
                                                loadAd();
                                            } else {
                                                onLoadFailed();
                                            }
                                        }else{
                                            // The platform must start in the activity before the
                                            // banner is created. If it does not, the previous ad
                                            // is left untouched and the config counts as failed.
                                            boolean success = AdManager.getInstance().startPlatformAdInActivity(currentPlatform, (Activity) context, cf);
                                            if (success) {
                                                if (ad != null) {
                                                    ad.destroy();
                                                    ad = null;
                                                }
                                                ad = AdManager.getInstance().createBannerAd((Activity) context, cf, adContainer, orientation, adListener);
                                            }
                                            // A null ad is treated as a failed config and moves to
                                            // the next one.
                                            if (success && ad != null) {
                                                ad.mAdViewProvder = adViewProvider;
                                                adBean.finalAdFrom = 2;
                                                adBean.platform = "toutiao";
                                                // adLoaded is not set here; the listener's
                                                // onAdLoaded sets it, so the showWhenReady call
                                                // below does nothing yet.
                                                ad.load();
                                            } else {
                                                AdManager.getInstance().reduceBannerShowCount(false);
                                                if (!AdManager.getInstance().advanceBannerIndex()) {
                                                    loadAd();
                                                } else {
                                                    onLoadFailed();
                                                }
                                            }
                                        }
                                        adBean.appId = currentAppId;
                                        // Origin 3 is passed here regardless of the config's id.
                                        reportAdDot(3);
                                    } else {
                                        if (ad != null) {
                                            ad.destroy();
                                            ad = null;
                                        }
                                        // The server banner is built directly from the bean, so it
                                        // counts as loaded at once, without waiting for
                                        // onAdLoaded.
                                        ad = new com.vallavan.lib.leto.api.ad.mgc.BannerAd(context, adContainer, config, orientation, adListener, adBean);
                                        ((com.vallavan.lib.leto.api.ad.mgc.BannerAd) ad).setAdViewProvider(adViewProvider);
                                        adLoaded = true;
                                        adLoading = false;
                                        // With finalAdFrom 1, the listener skips its own URL
                                        // reporting for this banner.
                                        adBean.finalAdFrom = 1;
                                        adBean.platform = config.platform;
                                        adBean.appId = config.getApp_id();
                                        adBean.posId = config.getBanner_pos_id();
                                        reportAdDot(config.id);
                                    }
                                    // Shows the server banner right away if onShow has already
                                    // been called.
                                    showWhenReady();
                                    // cache local
                                    GameUtil.saveJson(context,new Gson().toJson(adBean),"AD_BANNER");
                                }
                            });
                        }
                    } else {
                        AdManager.getInstance().reduceBannerShowCount(false);
                        if (!AdManager.getInstance().advanceBannerIndex()) {
                            loadAd();
                        } else {
                            onLoadFailed();
                        }
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    try {
                        adLoaded = false;
                        adLoading = false;
                        AdManager.getInstance().reduceBannerShowCount(false);
                        if (!AdManager.getInstance().advanceBannerIndex()) {
                            // The retry is the same as the listener's onFailed, except that no
                            // error is sent to the page for this config. Exceptions thrown during
                            // the retry are swallowed.
                            adLoading = true;
                            loadAd();
                        } else {
                            onLoadFailed();
                        }
                    } catch (Exception ex) {
                    }
                }
            });
        }
    }

    /**
     * Builds the exposure and click report URLs for the current adBean. The same request bean is
     * serialized twice, with ad_op 1 and then 2, encoded by MgcCodec, URL-encoded as the "mgc"
     * parameter and stored on adBean for onPresent and onClick. adBean must be non-null; any
     * exception, a null bean included, leaves the previous URLs in place.
     */
    private void reportAdDot(int origin) {
        //上报广告点
        try {
            String channel = BaseAppUtil.getChannelID(context);
            MgcAdDotRequestBean requestBean = new MgcAdDotRequestBean();
            requestBean.ad_app_id = adBean.appId;
            requestBean.ad_posId = adBean.posId;
            requestBean.pt = 0;
            requestBean.gameid = (appConfig != null ? appConfig.getAppId() : "");
            requestBean.pack = context.getPackageName();
            requestBean.gameagentid = channel;
            requestBean.origin = origin;
            requestBean.mobile = LoginManager.getUserId(context);
            ThirdUser user = GameUtil.getThirdUserInfo(context);
            if (user != null) requestBean.guid = user.getGuid();
            String androidId = DeviceInfo.getAndroidID(context);
            // Joins the Android id and the current milliseconds with an underscore.
            requestBean.code = androidId + "_" + String.valueOf(System.currentTimeMillis());
            requestBean.macid = MacUtil.getMacAddress(context);
            requestBean.androidid = androidId;
            requestBean.ua = DeviceInfo.getUserAgent(context);
            requestBean.imei = DeviceInfo.getIMEI(context);
            requestBean.device_id = DeviceInfo.getAndroidID(context);
            requestBean.mac = MacUtil.getMacAddress(context);
            requestBean.network = NetUtil.getNetworkType(context);
            requestBean.userua = DeviceInfo.getUserAgent(context);
            requestBean.local_ip = DeviceInfo.getIPAddress(context);
            // 1 展示 2 点击
            requestBean.ad_op = 1;
            String exposeUrl = SdkApi.getMgcAdShowDot() + "?mgc=" + URLEncoder.encode(MgcCodec.encode((new Gson()).toJson(requestBean).getBytes()), "utf-8");
            requestBean.ad_op = 2;
            String clickUrl = SdkApi.getMgcAdClickDot() + "?mgc=" + URLEncoder.encode(MgcCodec.encode((new Gson()).toJson(requestBean).getBytes()), "utf-8");

            adBean.mgcExposeReportUrl = exposeUrl;
            adBean.mgcClickReportUrl = clickUrl;
        } catch (Exception e) {
        }
    }

    public AdViewProvider getAdViewProvider() {
        return adViewProvider;
    }

    /**
     * Forwards the page visibility so the provider can install a downloaded APK; it does nothing
     * after onDestroy.
     */
    public void onVisibilityChanged(int visibility) {
        if (adViewProvider != null) {
            adViewProvider.installDownloadedApk(context, visibility);
        }
    }

    public int getAdId() {
        return adId;
    }
}
