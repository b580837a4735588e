/*
 * Loads and shows one rewarded-video ad for a game module. The ad manager hands out a config whose
 * type picks the source, and a failed source falls through to the next config until one succeeds
 * or the default ad is used. show() and preload() call doLoad, which resets the previous ad and
 * calls loadAd. Each loader fills mgcAd, videoAd or pushAd, sets loaded and calls showIfNeeded,
 * which displays the ad only once a show was requested, the ad is loaded and it is not yet shown.
 * The flags showRequested, loaded, loading and shown are shared by every path and are cleared when
 * the ad closes or fails, or when a launched activity returns through onActivityResult. Outcomes
 * reach the game as subscribe events through sendEvent and reach the host through the optional API
 * event listener.
 */
package com.vallavan.lib.leto.api.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import com.google.gson.Gson;
import com.vallavan.lib.leto.Leto;
import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.ad.dialog.EndCardDialog;
import com.vallavan.lib.leto.api.adpush.PushAppManager;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.dot.ThirdDotManager;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.main.IntegralDownloadTaskActivity;
import com.vallavan.lib.leto.main.PushAppActivity;
import com.vallavan.lib.leto.main.TMRewardedVideoActivity;
import com.vallavan.lib.leto.mgc.AppChannel;
import com.vallavan.lib.leto.mgc.bean.AddCoinResultBean;
import com.vallavan.lib.leto.mgc.bean.GetUserCoinResultBean;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.thirdparty.IMintage;
import com.vallavan.lib.leto.mgc.thirdparty.MintageRequest;
import com.vallavan.lib.leto.mgc.thirdparty.MintageResult;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;
import com.vallavan.lib.leto.mgc.util.MGCDialogUtil;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.utils.DeviceInfo;
import com.vallavan.lib.leto.utils.MainHandler;
import com.vallavan.lib.leto.utils.TimeUtil;
import com.vallavan.lib.leto.widget.CoinRewardDialog;
import com.vallavan.lib.leto.widget.RewardTip;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.AdPreloader;
import com.pelnefen.game.base.ad.BaseVideoAd;
import com.pelnefen.game.base.ad.CachedVideoAd;
import com.pelnefen.game.base.ad.IVideoAdListener;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.MgcAdDotRequestBean;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.ad.bean.mgc.PushAdBean;
import com.pelnefen.game.base.ad.net.IAdCallback;
import com.pelnefen.game.base.ad.net.MgcAdApi;
import com.pelnefen.game.base.ad.net.MgcVideoAdApi;
import com.pelnefen.game.base.ad.util.DefaultAdCache;
import com.pelnefen.game.base.bean.LetoError;
import com.pelnefen.game.base.bean.ThirdUser;
import com.pelnefen.game.base.db.LoginControl;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.statistic.AdInfo;
import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.statistic.IntegralTaskReportManager;
import com.pelnefen.game.base.statistic.StatisticEvent;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.MacUtil;
import com.pelnefen.game.base.util.NetUtil;
import com.pelnefen.game.base.util.ToastUtil;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInstance {
	/**
	 * Key under which loadMgcVideo saves the last fetched ad bean as JSON through
	 * GameUtil.saveJson.
	 */
	private static final String JSON_KEY_MGC_AD = "AD_VIDEO";

	/**
	 * Key under which loadDefault saves a freshly fetched default ad. The cached path in
	 * loadDefault reads the default ad from DefaultAdCache, not from this key.
	 */
	private static final String JSON_KEY_MGC_AD_DEFAULT = "AD_VIDEO_DEFAULT";
	public static final String TAG = AdInstance.class.getSimpleName();
	private AbsModule module;
	private ILetoContainer container;
	private Context context;
	private AppConfig appConfig;
	private AdPresenter adHelper;
	private AdConfig adConfig;
	/**
	 * Taken from the "adId" field passed to init, defaulting to 0. Every event payload carries it
	 * so the game can match events to the ad it asked for.
	 */
	private int adId;

	/**
	 * True once the current source has an ad ready. Every show branch in showIfNeeded requires it,
	 * and close, failure and result handlers clear it.
	 */
	private boolean loaded;

	/**
	 * Set by doLoad and loadFallback before loadAd, and cleared on success or terminal failure.
	 * doLoad returns early while loaded or loading is set, so concurrent loads are not started.
	 */
	private boolean loading;

	/**
	 * Load path code, numbered differently from adConfig.type. 0 is idle, 1 is MGC video (type 2),
	 * 2 is SDK (type 1 or the SDK ad carried by an MGC ad), 3 is default, 4 is the type 3 video, 5
	 * and 6 are types 4 and 5, 7 and 8 are types 6 and 7, and 9 is type 8. The SDK listener and
	 * the result handlers branch on it.
	 */
	private int loadType = 0;
	/**
	 * Passed to SDK ad creation. It also decides whether the portrait or the horizontal position
	 * id is reported.
	 */
	private int orientation = Configuration.ORIENTATION_PORTRAIT;

	/**
	 * Set by show(). An activity-based show clears it at launch, and close or failure handlers
	 * clear it as well.
	 */
	boolean showRequested = false;

	/**
	 * Keeps showIfNeeded from displaying the same loaded ad twice when it is reached from several
	 * callbacks.
	 */
	private boolean shown = false;

	/**
	 * Only the SDK paths use this: type 1, a preloaded ad, and the SDK ad carried by an MGC ad. It
	 * is destroyed before each new load and when the ad is dismissed.
	 */
	private BaseVideoAd videoAd;

	/**
	 * Ensure the SDK exposure and click report URLs are sent at most once per ad. onDismissed
	 * clears them.
	 */
	boolean exposed = false;
	boolean clicked = false;
	/**
	 * Bean for the current ad, whatever its source. For SDK ads it is a fresh bean that only
	 * carries the ids and the report URLs made by buildReportUrls.
	 */
	MgcAdBean mgcAd;

	/**
	 * Set only by loadPushAppAd and handed to PushAppActivity by showIfNeeded.
	 */
	public PushAdBean pushAd;
	private ViewGroup adContainer;

	/**
	 * End card dialog created by showApiAd. It is dismissed by release and before a reload.
	 */
	private Dialog dialog;

	/**
	 * Created once by showApiAd and reused for every later end card of this instance.
	 */
	EndCardDialog.EndCardListener adCallback;

	/**
	 * Video index of the manager when loadAd picked the current config. The result handlers write
	 * it back so the next load starts from the source that was just shown.
	 */
	private int preloadCount = 0;

	/**
	 * Count persisted through LoginControl. While it is above zero, show() reports a completed ad
	 * without loading one.
	 */
	private int skipAdNum = 0;

	/**
	 * Passed to getVideoAdConfig each time a config is chosen.
	 */
	private boolean autoShow = false;
	/**
	 * Scenes 0 and 1 are reported as they are in request and complete statistics, and the show
	 * report is skipped for them. Any other value is reported as 0 but selects a scene name
	 * through getSceneName.
	 */
	private int adScene = 0;

	public void setAutoShow(boolean autoShow) {
		this.autoShow = autoShow;
	}

	public void setScene(int scene) {
		this.adScene = scene;
	}

	/**
	 * The module must already have a container, because the context, the presenter and all events
	 * come from it.
	 */
	public AdInstance(AbsModule module, AppConfig appConfig) {
		this.module = module;
		this.container = module.getLetoContainer();
		this.context = container.getLetoContext();
		this.appConfig = appConfig;

		this.adHelper = new AdPresenter(module);
		this.adHelper.setContainer(container);
		this.adHelper.setAppConfig(appConfig);

		// The comparison ignores case, so any value other than "portrait" gives landscape. For
		// example, "Portrait" gives portrait and "landscape" gives landscape.
		if (appConfig.getRequestedOrientation().equalsIgnoreCase("portrait")) {
			orientation = Configuration.ORIENTATION_PORTRAIT;
		} else {
			orientation = Configuration.ORIENTATION_LANDSCAPE;
		}

		MGCApiUtil.getUserCoin(context, new HttpCallbackDecode<GetUserCoinResultBean>(context, null) {
			@Override
			public void onDataSuccess(GetUserCoinResultBean data) {
				handleUserCoin(data);
			}

			public void handleUserCoin(GetUserCoinResultBean data) {

			}

			@Override
			public void onFailure(String resultCode, String msg) {
			}
		});
	}

	/**
	 * Used when an SDK ad reports loaded or a cached SDK ad is adopted. loadType is reset to 0, so
	 * a later onAdLoaded or onFailed from the same SDK is ignored, because both check for loadType
	 * 2.
	 */
	private void onSdkAdLoaded() {
		loaded = true;
		loading = false;
		loadType = 0;
		// The loaded event, the listener call and the show attempt run together on the UI thread.
		// A show() that is already pending therefore displays the ad right after the game learns
		// it loaded.
		module.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				notifyAdLoaded();
				if (Leto.getInstance().getApiEventListener() != null) {
					Leto.getInstance().getApiEventListener().onRewardedVideoAdLoaded();
				}
				showIfNeeded();
			}
		});
	}

	/**
	 * Sends a payload such as {"adId":3}. A JSONException is dropped and no event is sent.
	 */
	private void notifyAdLoaded() {
		try {
			JSONObject params = new JSONObject();
			params.put("adId", adId);
			sendEvent("onAppRewardedVideoAdLoad", params);
		} catch (JSONException e) {
		}
	}

	/**
	 * Callers pass true on completion paths and false when the user backs out or a task result is
	 * unsuccessful. For example, the payload is {"isEnded":false,"adId":3}.
	 */
	private void notifyAdClosed(boolean isEnded) {
		try {
			JSONObject params = new JSONObject();
			params.put("isEnded", isEnded);
			params.put("adId", adId);
			sendEvent("onAppRewardedVideoAdClose", params);
		} catch (JSONException e) {
		}
	}

	/**
	 * Used only for end-card errors, with code "1003". notifyAdErrorMsg sends the same event
	 * without errCode.
	 */
	private void notifyAdError(String code, final String errorMessage) {
		try {
			JSONObject params = new JSONObject();
			params.put("errCode", code);
			params.put("errMsg", errorMessage);
			params.put("adId", adId);
			sendEvent("onAppRewardedVideoAdError", params);
		} catch (Exception e) {
		}
	}

	private void notifyAdErrorMsg(final String errorMessage) {
		try {
			JSONObject params = new JSONObject();
			params.put("errMsg", errorMessage);
			params.put("adId", adId);
			sendEvent("onAppRewardedVideoAdError", params);
		} catch (Exception e) {
		}
	}

	/**
	 * The event is posted to the UI thread and dropped if the container is null. params is turned
	 * into a string there, not at the call site.
	 */
	private void sendEvent(final String event, final JSONObject params) {
		module.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (container != null) {
					container.notifyServiceSubscribeHandler(event, params.toString(), 0);
				}
			}
		});
	}

	/**
	 * Resets the presenter and the manager's video index for a new adId, so a reused instance
	 * begins the source chain afresh.
	 */
	public void init(JSONObject param) {
		adId = param.optInt("adId", 0);
		if (adHelper != null) {
			adHelper.reset();
			adHelper.setAdId(adId);
		}
		AdManager.getInstance().resetVideoIndex();
	}

	/**
	 * Does nothing when ads are disabled, and no event is sent. The skip count is read again on
	 * each call, because the result handlers may have changed it.
	 */
	public void show() {
		LetoTrace.d(TAG, "show ......");
		if (!appConfig.isAdEnabled()) {
			return;
		}
		skipAdNum = LoginControl.getSkipAdNum();
		// A first call shows the loading dialog and marks the request. It starts a load only if
		// none is running, then calls showIfNeeded at once so an ad that was already preloaded
		// shows without waiting. Repeated calls while a request is pending only log.
		if (skipAdNum == 0) {
			if (!showRequested) {
				DialogUtil.showDialog(context, "");
				showRequested = true;
				if (!loaded && !loading) {
					doLoad();
				}
				showIfNeeded();
			} else {
				LetoTrace.d(TAG, "video loading .....");
			}
		} else {
			// Skip path: the game gets a completed close without any ad shown, and the stored
			// count drops by one. For example, with a count of 2, two calls close at once and the
			// third loads an ad.
			try {
				notifyAdClosed(true);
				skipAdNum--;
				LoginControl.setSkipAdNum(skipAdNum);
				if (Leto.getInstance().getApiEventListener() != null) {
					Leto.getInstance().getApiEventListener().onRewardedVideoAdClosed(true);
				}
			} catch (Exception e) {
				LetoTrace.w(TAG, "checkSession failed, assemble exception message to json error!");
			}
		}
	}

	/**
	 * Starts a load without setting showRequested, so a loaded ad waits in showIfNeeded until
	 * show() is called. Nothing loads while skips remain.
	 */
	public void preload() {
		if (!appConfig.isAdEnabled()) {
			return;
		}
		skipAdNum = LoginControl.getSkipAdNum();
		if (skipAdNum == 0) {
			doLoad();
		}
	}

	/**
	 * After release, adHelper is null. loadVideo, loadMgcVideo, loadDefault, loadSdkAd, loadTmAd,
	 * loadMgcIntegralAd and loadPushAppAd recreate it when it is null.
	 */
	public void release() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		mgcAd = null;
		if (adHelper != null) {
			adHelper.destroy();
			adHelper = null;
		}
		adConfig = null;
	}


	/**
	 * The early return keeps a second show() or preload() from restarting a running load. The old
	 * SDK ad is destroyed and the video index is reset, so each new load starts from the manager's
	 * first source.
	 */
	private void doLoad() {
		LetoTrace.d(TAG, "doLoad ......");

		if (loaded || loading) {
			return;
		}

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		if (videoAd != null) {
			videoAd.destroy();
			videoAd = null;
		}
		AdManager.getInstance().resetVideoIndex();
		loading = true;
		loadAd();
	}

	/**
	 * Picks the next config from the manager and sends it to the matching loader. Each loader
	 * calls loadFallback on failure, which calls this method again, so the chain advances until a
	 * source succeeds or the manager returns null.
	 */
	public void loadAd() {
		AdConfig adConf = AdManager.getInstance().getVideoAdConfig(autoShow);
		if (adConf != null) {
			// Saved before loading so the result handlers can restore the index of the source that
			// was shown.
			preloadCount = AdManager.getInstance().getVideoIndex();
			adConfig = adConf;
			// A cached ad for this config is adopted before any network request, whatever the
			// type.
			CachedVideoAd cachedVideoAd = AdPreloader.getInstance(context).getVideoAd(adConf, appConfig);
			if (cachedVideoAd != null) {
				onPreloaded(cachedVideoAd, adConf);
			} else {
				// Types map to loaders as follows: 1 is SDK, 2 is MGC video, 3 is the video from
				// loadTmVideoAd, 4 and 5 are download tasks through loadTmAd, 6 and 7 are integral
				// wall ads, and 8 is a push app.
				if (adConf.type == 1) {
					loadSdkAd(adConf);
				} else if (adConf.type == 2) {
					loadMgcVideo(adConf);
				} else if (adConf.type == 3) {
					loadVideo(adConf);
				} else if (adConf.type == 4) {
					loadTmAd(adConf, 1, 1);
				} else if (adConf.type == 5) {
					loadTmAd(adConf, 3, adConf.getSkipVideoNum());
				} else if (adConf.type == 6) {
					loadMgcIntegralAd(adConf, 6, adConf.getSkipVideoNum());
				}else if (adConf.type == 7) {
					loadMgcIntegralAd(adConf, 7, adConf.getSkipVideoNum());
				}else if (adConf.type == 8) {
					loadPushAppAd(adConf, 8, adConf.getSkipVideoNum());
				} else {
					LetoTrace.w(TAG, "unknow ad config");
					loadFallback();
				}
			}
		} else {
			// No config left: adConfig is cleared so showIfNeeded takes the default branch, and
			// the default ad is loaded.
			LetoTrace.d(TAG, "ad config is null...");
			adConfig = null;
			loadDefault();
		}
	}

	/**
	 * Runs on the UI thread and is called after every load success and after show(). Each branch
	 * returns until showRequested and loaded are true and shown is false, and the ad displays on
	 * whichever of those calls completes the condition.
	 */
	private void showIfNeeded() {
		LetoTrace.d(TAG, "showIfNeeded...");
		module.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With ads turned off after the request, the pending request is dropped and the
				// loading dialog is closed, without any event to the game.
				if (!appConfig.isAdEnabled()) {
					DialogUtil.dismissDialog();
					showRequested = false;
					loaded = false;
					loading = false;
					shown = false;
					return;
				}

				if (adConfig != null) {
					if (adConfig.type == 1) {
						// For SDK ads the check is on the videoAd object itself. An ad whose SDK
						// reported failure is not shown even if loaded is still set.
						if (videoAd == null || videoAd.isFailed() || !loaded) {
							return;
						}

						// The loading dialog is closed once the SDK ad is ready, even when no show
						// was requested yet.
						DialogUtil.dismissDialog();

						if (showRequested && !shown) {
							videoAd.show();
							shown = true;
							if (Leto.getInstance().getApiEventListener() != null) {
								Leto.getInstance().getApiEventListener().onRewardedVideoAdShown();
							}
						}
					} else if (adConfig.type == 2) {
						if (!showRequested || !loaded || shown) {
							return;
						}

						showApiAd();
						shown = true;
					} else if (adConfig.type == 3) {
						if (!showRequested || !loaded || shown) {
							return;
						}
						DialogUtil.dismissDialog();

						LetoTrace.d(TAG, "start TMRewardedVideoActivity ...");
						// Launches a separate activity. The request code set on the module and the
						// presenter routes its result back to onActivityResult, and from there to
						// onIntegralResult.
						TMRewardedVideoActivity.start(context, adConfig, mgcAd, appConfig, adConfig.id);

						module.setRequestingCode(TMRewardedVideoActivity.REQUEST_CODE);
						adHelper.setRequestingCode(TMRewardedVideoActivity.REQUEST_CODE);

						shown = true;
						// Cleared at launch, unlike the end-card and SDK branches, so a new show()
						// during the activity is accepted. The exposure report is sent at launch,
						// not when the activity is seen.
						showRequested = false;

						AdDotReporter.sendDotUrl(mgcAd.mgcExposeReportUrl, null);
						if (Leto.getInstance().getApiEventListener() != null) {
							Leto.getInstance().getApiEventListener().onRewardedVideoAdShown();
						}
					} else if (adConfig.type == 4
							|| adConfig.type == 5
							|| adConfig.type == 6
							|| adConfig.type == 7) {
						if (!showRequested || !loaded || shown) {
							LetoTrace.d(TAG, " ready to show but loading ....");
							LetoTrace.d(TAG, " _showRequested=" + showRequested + "  _loaded=" + loaded + "  _shown="
									+ shown);
							return;
						}
						DialogUtil.dismissDialog();

						LetoTrace.d(TAG, "start IntegralDownloadTaskActivity ...");
						// Types 4 to 7 all use the task activity. The coin amount is passed as
						// text, so for example 50 coins become "50".
						IntegralDownloadTaskActivity.start(context, adConfig.type, adConfig.getTask_success_coins() + "",
								adConfig.getSkipVideoNum(), mgcAd, appConfig, adConfig.id);

						module.setRequestingCode(IntegralDownloadTaskActivity.REQUEST_CODE);
						adHelper.setRequestingCode(IntegralDownloadTaskActivity.REQUEST_CODE);

						shown = true;
						showRequested = false;

						AdDotReporter.sendDotUrl(mgcAd.mgcExposeReportUrl, null);
						if (Leto.getInstance().getApiEventListener() != null) {
							Leto.getInstance().getApiEventListener().onRewardedVideoAdShown();
						}
					} else if (adConfig != null && adConfig.type == 8) {
						if (!showRequested || !loaded || shown) {
							return;
						}
						DialogUtil.dismissDialog();

						LetoTrace.d(TAG, "start TMRewardedVideoActivity ...");
						PushAppActivity.start(context, adConfig, pushAd, appConfig);

						// Code 128 matches the case in onActivityResult that calls
						// onPushAppResult.
						module.setRequestingCode(128);
						adHelper.setRequestingCode(128);

						shown = true;
						showRequested = false;

						AdDotReporter.sendDotUrl(mgcAd.mgcExposeReportUrl, null);
						if (Leto.getInstance().getApiEventListener() != null) {
							Leto.getInstance().getApiEventListener().onRewardedVideoAdShown();
						}
					}
				} else {
					// Default ads and null configs use the same end card as type 2.
					LetoTrace.d(TAG, " show default ad ...");
					LetoTrace.d(TAG, " _showRequested=" + showRequested + "  _loaded=" + loaded + "  _shown=" + shown);
					if (!showRequested || !loaded || shown) {
						return;
					}

					showApiAd();
					shown = true;
				}
			}
		});
	}

	/**
	 * Handles config type 3. The request statistic is logged with the full call here instead of
	 * logAdRequest. An empty list and a failure both clean up and go to loadFallback.
	 */
	private void loadVideo(final AdConfig adConfig) {
		loadType = 4;
		if (adHelper == null) {
			adHelper = new AdPresenter(module);
			adHelper.setContainer(container);
			adHelper.setAppConfig(appConfig);
		}
		adHelper.setLoadType(4);
		adHelper.setAdConfig(adConfig);

		LetoTrace.d(TAG, "load video ad: " + adConfig.getPlatform());

		AdInfo adInfo = new AdInfo();
		adInfo.setAd_type(5);
		adInfo.setApp_id(appConfig.getAppId());
		adInfo.setChannel_id(BaseAppUtil.getChannelID(context));
		adInfo.setMobile(LoginManager.getMobile(context));
		adInfo.setOrigin(adConfig.id);
		GameStatisticManager.statisticGameLog(context, appConfig.getAppId(), StatisticEvent.LETO_INGAMEAD_REQUEST.ordinal(),
				appConfig.getScene(), appConfig.getClientKey(), 0L, 0, "", appConfig.getPackageType(),
				appConfig.getMgcGameVersion(), new Gson().toJson(adInfo), appConfig.getCompact(), 0, null);

		AdManager.getInstance().loadTmVideoAd(context, new IAdCallback() {
			@Override
			public void onSuccess(List<MgcAdBean> ads) {
				if (ads != null && ads.size() > 0) {
					mgcAd = ads.get(0);
					// The size is always set to 640 by 360 here, as in the other bean-based
					// loaders.
					mgcAd.width = 640;
					mgcAd.height = 360;
					mgcAd.loadTime = System.currentTimeMillis();
					loaded = true;
					loading = false;
					mgcAd.finalAdFrom = 4;
					mgcAd.platform = adConfig.getPlatform();
					mgcAd.appId = adConfig.getApp_id();
					mgcAd.posId = adConfig.getVideo_pos_id();
					buildReportUrls(adConfig.id);
					showIfNeeded();
				} else {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					if (videoAd != null) {
						videoAd.destroy();
						videoAd = null;
					}
					loadFallback();
				}
			}

			@Override
			public void onFail(int code, String msg) {
				LetoTrace.d(TAG, "load video fail: " + msg);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (videoAd != null) {
					videoAd.destroy();
					videoAd = null;
				}
				loadFallback();
			}
		});

	}

	/**
	 * Handles config type 2. The presenter gets the config before the null check, and a null
	 * config goes straight to the default ad.
	 */
	private void loadMgcVideo(final AdConfig adConfig) {
		loadType = 1;
		if (adHelper == null) {
			adHelper = new AdPresenter(module);
			adHelper.setContainer(container);
			adHelper.setAppConfig(appConfig);
		}
		adHelper.setLoadType(1);
		adHelper.setAdConfig(adConfig);

		if (adConfig == null) {
			this.adConfig = null;
			loadDefault();
		} else {
			LetoTrace.d(TAG, "load video ad: " + adConfig.getPlatform());

			AdInfo adInfo = new AdInfo();
			adInfo.setAd_type(5);
			adInfo.setApp_id(appConfig.getAppId());
			adInfo.setChannel_id(BaseAppUtil.getChannelID(context));
			adInfo.setMobile(LoginManager.getMobile(context));
			adInfo.setOrigin(adConfig.id);
			logAdRequest(adInfo);

			MgcVideoAdApi.requestVideoAd(context, adConfig, new IAdCallback() {
				@Override
				public void onSuccess(List<MgcAdBean> ads) {
					if (ads != null && ads.size() > 0) {
						mgcAd = ads.get(0);
						mgcAd.width = 640;
						mgcAd.height = 360;
						mgcAd.loadTime = System.currentTimeMillis();
						mgcAd.platform = adConfig.getPlatform();
						// a "yike" ad may carry an SDK ad to show instead
						if ("yike".equalsIgnoreCase(adConfig.getPlatform()) && mgcAd.fallbackAd != null) {
							// An SDK config of type 1 is built from the ids carried in the bean.
							// The bean keeps its position id from the original config, while its
							// platform is overwritten with a fixed name for reporting.
							AdConfig fallbackConfig = new AdConfig();
							fallbackConfig.setType(1);
							String fallbackPlatform = mgcAd.fallbackAd.platform;
							String fallbackAppId = mgcAd.fallbackAd.appId;
							String fallbackPosId = mgcAd.fallbackAd.posId;
							fallbackConfig.setPlatform(fallbackPlatform);
							fallbackConfig.setApp_id(fallbackAppId);
							fallbackConfig.setVideo_pos_id(fallbackPosId);
							mgcAd.posId = adConfig.getVideo_pos_id();
							mgcAd.platform = "toutiao";

							if (!TextUtils.isEmpty(fallbackPlatform)) {
								// context must be an Activity on this path, or the cast throws.
								// loaded is not set here: with loadType 2 and loading still true,
								// the SDK's onAdLoaded calls onSdkAdLoaded, and onFailed calls
								// loadFallback.
								if (AdManager.getInstance().startPlatformAdInActivity(fallbackPlatform, (Activity) context, fallbackConfig)) {
									loadType = 2;
									videoAd = AdManager.getInstance().createVideoAd((Activity) context, fallbackConfig, adContainer, orientation, videoAdListener);
									mgcAd.finalAdFrom = 2;
									mgcAd.appId = fallbackAppId;
									// Origin 3 is reported for this SDK ad instead of the config
									// id.
									buildReportUrls(3);
								} else {
									loadFallback();
								}
							} else {
								loadFallback();
							}
						} else {
							loaded = true;
							loading = false;
							mgcAd.finalAdFrom = 1;
							mgcAd.appId = adConfig.getApp_id();
							mgcAd.posId = adConfig.getVideo_pos_id();
							buildReportUrls(adConfig.id);
						}
						// On the SDK branch loaded is still false, so this call returns at once.
						// The bean is saved in both cases.
						showIfNeeded();

						GameUtil.saveJson(context, new Gson().toJson(mgcAd), JSON_KEY_MGC_AD);
					} else {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (videoAd != null) {
							videoAd.destroy();
							videoAd = null;
						}
						loadFallback();
					}
				}

				@Override
				public void onFail(int code, String msg) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					if (videoAd != null) {
						videoAd.destroy();
						videoAd = null;
					}
					loadFallback();
				}
			});
		}
	}

	/**
	 * Last step of the chain. If it fails, the request ends with an error event instead of another
	 * fallback. On a destroyed module only the loading dialog is closed.
	 */
	private void loadDefault() {
		if (module.isDestroyed()) {
			DialogUtil.dismissDialog();
			return;
		}
		loadType = 3;
		if (adHelper == null) {
			adHelper = new AdPresenter(module);
			adHelper.setContainer(container);
			adHelper.setAppConfig(appConfig);
		}
		// The presenter's own load type is 2 here, while this instance uses 3.
		adHelper.setLoadType(2);
		// The cast selects the AdConfig overload of setAdConfig for a null argument.
		adHelper.setAdConfig((AdConfig) null);

		AdManager.getInstance().resetVideoIndex();

		LetoTrace.d(TAG, "load video ad: default");

		MgcAdBean bean = DefaultAdCache.loadDefaultVideoAd(context);
		long now = System.currentTimeMillis();
		// The cached default ad is reused while its loadTime and now pass
		// TimeUtil.isThirtyBetween. Its loadTime is not refreshed and it is not saved again, so
		// its age still counts from the original fetch.
		if (bean != null && now != 0 && TimeUtil.isThirtyBetween(bean.loadTime, now)) {
			loaded = true;
			loading = false;
			mgcAd = bean;
			mgcAd.width = 640;
			mgcAd.height = 360;
			mgcAd.finalAdFrom = 3;
			// Default ads report the fixed ids "1" and origin 0.
			mgcAd.appId = "1";
			mgcAd.posId = "1";
			buildReportUrls(0);
			showIfNeeded();
		} else {
			AdInfo adInfo = new AdInfo();
			adInfo.setAd_type(5);
			adInfo.setApp_id(appConfig.getAppId());
			adInfo.setChannel_id(BaseAppUtil.getChannelID(context));
			adInfo.setMobile(LoginManager.getMobile(context));
			adInfo.setOrigin(0);
			logAdRequest(adInfo);

			MgcAdApi.requestDefaultVideo(context, new IAdCallback() {
				@Override
				public void onSuccess(List<MgcAdBean> list) {
					if (list != null && list.size() > 0) {
						DialogUtil.dismissDialog();
						loaded = true;
						loading = false;
						mgcAd = list.get(0);
						mgcAd.loadTime = System.currentTimeMillis();
						mgcAd.width = 640;
						mgcAd.height = 360;
						mgcAd.finalAdFrom = 3;
						mgcAd.platform = "default";
						mgcAd.appId = "1";
						mgcAd.posId = "1";
						buildReportUrls(0);
						showIfNeeded();
						GameUtil.saveJson(context, new Gson().toJson(mgcAd), JSON_KEY_MGC_AD_DEFAULT);
					} else {
						// An empty list ends the request: flags are cleared, the dialog is closed
						// and "no default ad" goes to the game.
						loaded = false;
						loading = false;
						showRequested = false;
						shown = false;
						DialogUtil.dismissDialog();
						notifyAdErrorMsg("no default ad");
					}
				}

				@Override
				public void onFail(int code, String msg) {
					loaded = false;
					loading = false;
					showRequested = false;
					shown = false;
					DialogUtil.dismissDialog();
					notifyAdErrorMsg(msg);
				}
			});
		}

	}

	/**
	 * A preloaded ad is taken over and rebound to this instance's listener and context. Only type
	 * 1 records the request and announces the load through onSdkAdLoaded. Other types set only
	 * loaded, adConfig and the listener.
	 */
	private void onPreloaded(CachedVideoAd cachedVideoAd, AdConfig adConfig) {
		loaded = true;
		videoAd = cachedVideoAd.getVideoAd();
		videoAd.setVideoAdListener(videoAdListener);
		videoAd.setContext(context);
		this.adConfig = adConfig;
		switch (adConfig.type) {
			case 1:
				AdInfo adInfo = new AdInfo();
				adInfo.setAd_type(5);
				adInfo.setApp_id(appConfig.getAppId());
				adInfo.setChannel_id(BaseAppUtil.getChannelID(context));
				adInfo.setMobile(LoginManager.getMobile(context));
				adInfo.setOrigin(adConfig.id);
				adInfo.setAction_type(videoAd != null ? videoAd.getActionType() : 2);
				logAdRequest(adInfo);

				// A bean already marked as SDK origin is reused, and any other bean is replaced,
				// so ids from another source do not leak into the reports.
				if (mgcAd == null || mgcAd.finalAdFrom != 2) {
					mgcAd = new MgcAdBean();
				}
				mgcAd.finalAdFrom = 2;
				mgcAd.appId = adConfig.app_id;
				// The portrait id is used in portrait or when no horizontal id is set. For
				// example, landscape with a horizontal id of "h1" reports "h1", and landscape with
				// an empty one reports video_pos_id.
				mgcAd.posId = (orientation == Configuration.ORIENTATION_PORTRAIT || TextUtils.isEmpty(adConfig.video_horizontal_pos_id) ? adConfig.video_pos_id
						: adConfig.video_horizontal_pos_id);
				mgcAd.platform = adConfig.getPlatform();
				buildReportUrls(adConfig.id);
				onSdkAdLoaded();
				break;
			default:
				break;
		}
	}

	/**
	 * Handles config type 1. It returns true once the SDK load has started, and loaded comes later
	 * through videoAdListener.onAdLoaded. It returns false for a null config, a failed creation or
	 * any exception.
	 */
	private boolean loadSdkAd(AdConfig adConfig) {
		try {
			LetoTrace.d(TAG, "load video ad: " + adConfig.getPlatform());
			loadType = 2;
			if (adHelper == null) {
				adHelper = new AdPresenter(module);
				adHelper.setContainer(container);
				adHelper.setAppConfig(appConfig);
			}
			adHelper.setLoadType(2);
			adHelper.setAdConfig(adConfig);
			if (adConfig != null) {
				// An existing videoAd is reused. doLoad has already destroyed and nulled the
				// previous one before a fresh chain.
				if (videoAd == null) {
					videoAd = AdManager.getInstance().createVideoAd(context, adConfig, adContainer,
							orientation,
							videoAdListener);
				}
				if (videoAd != null) {
					videoAd.load();

					AdInfo adInfo = new AdInfo();
					adInfo.setAd_type(5);
					adInfo.setApp_id(appConfig.getAppId());
					adInfo.setChannel_id(BaseAppUtil.getChannelID(context));
					adInfo.setMobile(LoginManager.getMobile(context));
					adInfo.setOrigin(adConfig != null ? adConfig.id : 0);
					adInfo.setAction_type(videoAd != null ? videoAd.getActionType() : 2);
					logAdRequest(adInfo);

					if (mgcAd == null || mgcAd.finalAdFrom != 2) {
						mgcAd = new MgcAdBean();
					}
					mgcAd.finalAdFrom = 2;
					mgcAd.appId = adConfig.app_id;
					mgcAd.posId = (orientation == Configuration.ORIENTATION_PORTRAIT || TextUtils.isEmpty(adConfig.video_horizontal_pos_id) ? adConfig.video_pos_id
							: adConfig.video_horizontal_pos_id);
					mgcAd.platform = adConfig.getPlatform();
					buildReportUrls(adConfig.id);
					return true;
				} else {
					loadFallback();
				}
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Shared by every SDK ad this instance creates or adopts. Each callback reads the instance
	 * fields at the time it fires.
	 */
	private IVideoAdListener videoAdListener = new IVideoAdListener() {
		@Override
		public void onVideoStart(String platform) {

		}

		@Override
		public void onVideoPause(String platform) {

		}

		@Override
		public void onVideoComplete(final String platform) {

		}

		@Override
		public void onPresent(String platform) {
			LetoTrace.i(TAG, platform + " onPresent");

			// The ad is on screen, so the loading dialog opened by show() is closed.
			DialogUtil.dismissDialog();

			if (!exposed) {
				if (mgcAd != null && mgcAd.exposeReportUrls != null && mgcAd.exposeReportUrls.size() > 0) {
					// Only the list under the key "0" of the exposure map is sent.
					List<String> urls = mgcAd.exposeReportUrls.get("0");
					if (urls != null && urls.size() > 0) {
						for (int i = 0; i < urls.size(); i++) {
							AdDotReporter.sendDotUrl(urls.get(i), null);
						}
					}
				}

				if (mgcAd != null) {
					if (!TextUtils.isEmpty(mgcAd.mgcExposeReportUrl)) {
						AdDotReporter.sendDotUrl(mgcAd.mgcExposeReportUrl, null);
					}
				}

				// The scene statistics for the show are sent only for scenes other than 0 and 1,
				// the same rule the end card's onAdShow uses.
				if (adScene != 0 && adScene != 1) {
					AdInfo adInfo = new AdInfo();
					adInfo.setAd_type(5);
					adInfo.setApp_id(appConfig.getAppId());
					adInfo.setChannel_id(BaseAppUtil.getChannelID(context));
					adInfo.setMobile(LoginManager.getMobile(context));
					adInfo.setOrigin(adConfig != null ? adConfig.id : 0);
					adInfo.setAction_type(videoAd != null ? videoAd.getActionType() : 2);
					reportShow(adInfo);
				}
				exposed = true;
			}
		}

		@Override
		public void onClick(String platform) {
			LetoTrace.i(TAG, platform + " onClick");
			// Third-party and MGC click URLs and the reward listener are triggered once per ad,
			// whatever the number of clicks.
			if (!clicked) {
				if (mgcAd != null && mgcAd.clickReportUrls != null && mgcAd.clickReportUrls.size() > 0) {
					for (int i = 0; i < mgcAd.clickReportUrls.size(); i++) {
						AdDotReporter.sendDotUrl(mgcAd.clickReportUrls.get(i), null);
					}
				}
				if (mgcAd != null) {
					if (!TextUtils.isEmpty(mgcAd.mgcClickReportUrl)) {
						AdDotReporter.sendDotUrl(mgcAd.mgcClickReportUrl, null);
					}
				}
				if (adConfig != null) {
					if (Leto.getInstance() != null && Leto.getInstance().getLetoAdRewardListener() != null) {
						Leto.getInstance().getLetoAdRewardListener().onVideoAdClick(adConfig.getPlatform(), appConfig.getAppId());
					}
				}
				clicked = true;
			}
		}

		@Override
		public void onDismissed(final String platform) {
			LetoTrace.i(TAG, platform + " onDismissed");

			try {
				// Runs only for an ad that was loaded, so a second dismiss after the reset below
				// is only logged.
				if (loaded) {
					String fallback = "";
					int origin = 0;
					// The platform and id come from the config the manager returns now, read
					// before the reset, and the runnable below reports them.
					AdConfig config = AdManager.getInstance().getVideoAdConfig(autoShow);
					if (config != null) {
						fallback = config.getPlatform();
						origin = config.id;
					}

					showRequested = false;
					loaded = false;
					loading = false;
					shown = false;
					loadType = 0;
					if (videoAd != null) {
						videoAd.destroy();
						videoAd = null;
					}
					mgcAd = null;
					exposed = false;
					clicked = false;
					// The shared count of remaining videos drops by one for each dismissed SDK ad.
					MGCSharedModel.leftVideoTimes--;

					final int _origin = origin;
					final String _fallback = fallback;

					module.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (adContainer != null) {
								adContainer.setVisibility(View.GONE);
							}
							// A dismissed SDK ad always counts as completed. A coin reward with ad
							// id "0" is requested, and a tip is shown on success.
							notifyAdClosed(true);
							if (Leto.getInstance().getApiEventListener() != null) {
								Leto.getInstance().getApiEventListener().onRewardedVideoAdClosed(true);
							}
							AdCoinRequester.requestCoinReward(context, appConfig.getAppId(), "0", new AdCoinRequester.CoinCallback() {
								@Override
								public void onSuccess(final String title, final String message) {
									module.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											RewardTip.show(context, title, message);
										}
									});
								}

								@Override
								public void onFail(String code, String msg) {

								}
							});

							AdManager.getInstance().reduceVideoShowCount(true);
							reportVideoPlayComplete(_origin, _fallback);
						}
					});
				} else {
					LetoTrace.i(TAG, platform + " onDismissed skip");
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onFailed(String platform, String error) {
			LetoTrace.i(TAG, platform + " onFailed: " + error);
			// The ad is destroyed unless an SDK load is in progress with a non-empty configured
			// platform that differs from the failing one. For example, while "a" loads, a failure
			// from "b" keeps the ad and a failure from "a" destroys it.
			if (videoAd != null && (loadType != 2 || !loading || adConfig == null || TextUtils.isEmpty(adConfig.getPlatform()) || adConfig.getPlatform().equals(platform))) {
				videoAd.destroy();
				videoAd = null;
			}
			// Only a failure of the SDK load in progress moves the chain on. Failures after
			// loading, or while loadType is 0, only destroy the ad.
			if (loadType == 2 && loading) {
				if (adConfig != null && !TextUtils.isEmpty(adConfig.getPlatform()) && !adConfig.getPlatform().equals(platform)) {
					LetoTrace.d(TAG, "skip fail process");
				} else {
					loaded = false;
					loading = false;
					shown = false;
					loadType = 0;
					loadFallback();
				}
			}
		}

		@Override
		public void onAdLoaded(String platform, int eCPM) {
			LetoTrace.i(TAG, platform + " onAdLoaded");
			// An ad adopted from the cache or already marked loaded has loadType 0, so this
			// callback does nothing for it.
			if (loadType == 2 && loading) {
				onSdkAdLoaded();
			}
		}

		@Override
		public void onStimulateSuccess(String platform) {
			// Reports a completed close without resetting any flags. The full reset happens in
			// onDismissed.
			notifyAdClosed(true);
			if (Leto.getInstance().getApiEventListener() != null) {
				Leto.getInstance().getApiEventListener().onRewardedVideoAdClosed(true);
			}
		}
	};

	/**
	 * Common statistics call. The positional arguments are fixed except for the event, the JSON
	 * and the folded scene value.
	 */
	private void logStatistic(int event, String json, int adScene) {
		GameStatisticManager.statisticGameLog(context, appConfig.getAppId(), event,
				0, appConfig.getScene(), appConfig.getClientKey(), 0L, 0, "",
				appConfig.getPackageType(), appConfig.getMgcGameVersion(),
				json, false, 0, 0, 0, appConfig.getCompact(), 0, 0, 0, "", adScene, null);
	}

	private void logAdRequest(AdInfo adInfo) {
		// Scenes other than 0 and 1 are folded to 0. For example, 3 becomes 0 and 1 stays 1.
		int adScene = this.adScene != 0 && this.adScene != 1 ? 0 : this.adScene;
		logStatistic(StatisticEvent.LETO_INGAMEAD_REQUEST.ordinal(), new Gson().toJson(adInfo),
				adScene);
	}

	/**
	 * Scenes 5 and 6 share one name. Any scene other than 2 to 6 gives an empty name.
	 */
	private String getSceneName() {
		String sceneName = "";
		switch (adScene) {
			case 2:
				sceneName = "bubble";
				break;
			case 3:
				sceneName = "localtimer";
				break;
			case 4:
				sceneName = "scenehb";
				break;
			case 5:
			case 6:
				sceneName = "hbrain";
				break;
			default:
				break;
		}
		return sceneName;
	}

	private void reportShow(AdInfo adInfo) {
		String sceneName = getSceneName();
		int adScene = this.adScene != 0 && this.adScene != 1 ? 0 : this.adScene;
		// The scene flag is 1 only for scene 5 here. reportPlayComplete also sets it for scene 4.
		int scene = this.adScene == 5 ? 1 : 0;
		GameStatisticManager.statisticGameLog(context, appConfig.getAppId(), StatisticEvent.LETO_VIDEO_AD_LOAD.ordinal(),
				0, appConfig.getScene(), appConfig.getClientKey(), 0L, 0, "",
				appConfig.getPackageType(), appConfig.getMgcGameVersion(),
				new Gson().toJson(adInfo), false, 0, 0, 0, appConfig.getCompact(), 0, 0, 0, "", adScene, sceneName, scene, null);
		try {
			// Errors from the third-party dot report, including Errors, are dropped so the show is
			// not affected.
			ThirdDotManager.sendRewardVideoShow(context, sceneName, scene);
		} catch (Throwable t) {

		}
	}

	private void reportPlayComplete(AdInfo adInfo) {
		int adScene = this.adScene != 0 && this.adScene != 1 ? 0 : this.adScene;
		String sceneName = getSceneName();
		int scene = this.adScene == 5 || this.adScene == 4 ? 1 : 0;
		// Without a scene name the shorter statistics call is used. A named scene uses the longer
		// call that carries the name and the flag.
		if (TextUtils.isEmpty(sceneName)) {
			logStatistic(StatisticEvent.LETO_VIDEO_AD_PLAY_FINISHED.ordinal(), new Gson().toJson(adInfo), adScene);
			try {
				ThirdDotManager.sendRewardVideoPlayComplete(context, sceneName, scene);
			} catch (Throwable t) {

			}
		} else {
			GameStatisticManager.statisticGameLog(context, appConfig.getAppId(), StatisticEvent.LETO_VIDEO_AD_PLAY_FINISHED.ordinal(),
					0, appConfig.getScene(), appConfig.getClientKey(), 0L, 0, "",
					appConfig.getPackageType(), appConfig.getMgcGameVersion(),
					new Gson().toJson(adInfo), false, 0, 0, 0, appConfig.getCompact(), 0, 0, 0, "", adScene, sceneName, scene, null);
			try {
				ThirdDotManager.sendRewardVideoPlayComplete(context, sceneName, scene);
			} catch (Throwable t) {

			}
		}

	}

	/**
	 * Shows the end card for bean-based ads and returns without effect when there is no bean. The
	 * dialog appears only after the game has handled onAppHide, so the game is paused before the
	 * card covers it.
	 */
	private void showApiAd() {
		LetoTrace.d(TAG, "showApiAd...");
		if (mgcAd == null) {
			return;
		}

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		dialog = null;

		// The listener is built once and reads the fields when each callback fires, so it always
		// sees the current mgcAd and adConfig.
		if (adCallback == null) {
			adCallback = new EndCardDialog.EndCardListener() {
				@Override
				public void onAdClick() {
					LetoTrace.d("RewardedVideoAdModule", "click....");
					if (adConfig != null) {
						if (Leto.getInstance() != null && Leto.getInstance().getLetoAdRewardListener() != null) {
							Leto.getInstance().getLetoAdRewardListener().onVideoAdClick(adConfig.getPlatform(), appConfig.getAppId());
						}
					}
				}

				@Override
				public void onClose() {
					try {
						// The flags are cleared before the runnable runs. The presenter is reset
						// so the next ad starts from a clean presenter.
						showRequested = false;
						loaded = false;
						loading = false;
						shown = false;

						if (adHelper != null) {
							adHelper.reset();
						}

						module.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								notifyAdClosed(true);
								module.notifyServiceSubscribeHandler("onAppEnterForeground", "{}");
								module.notifyServiceSubscribeHandler("onAppShow", appConfig.getLaunchInfo().toString());

								if (Leto.getInstance().getApiEventListener() != null) {
									Leto.getInstance().getApiEventListener().onRewardedVideoAdClosed(true);
								}

								int origin = 0;
								String fallback = "";
								// Default ads, with finalAdFrom 3, report completion under
								// "default" and skip both the coin request and the count
								// reduction.
								if (mgcAd != null && (mgcAd == null || mgcAd.finalAdFrom == 3)) {
									reportVideoPlayComplete(0, "default");
								} else {
									if (adConfig != null) {
										fallback = adConfig.getPlatform();
										origin = adConfig.id;
									}
									// Only two specific channels request a coin reward here, using
									// the bean's adId or "0" when there is no bean.
									if (AppChannel.YIKE.getValue().equalsIgnoreCase(BaseAppUtil.getChannelID(context))
											|| AppChannel.YKGAMEBOX.getValue().equalsIgnoreCase(BaseAppUtil.getChannelID(context))) {
										AdCoinRequester.requestCoinReward(context, appConfig.getAppId(),
												mgcAd == null ? "0" : mgcAd.adId, new AdCoinRequester.CoinCallback() {
													@Override
													public void onSuccess(final String title, final String message) {
														module.runOnUiThread(new Runnable() {
															@Override
															public void run() {
																RewardTip.show(context, title, message);
															}
														});
													}

													@Override
													public void onFail(String code, String msg) {

													}
												});
									}

									AdManager.getInstance().reduceVideoShowCount(true);
									reportVideoPlayComplete(origin, fallback);
								}
							}
						});
						// Task lists are submitted and checked only for the type 3 and type 5 load
						// paths.
						if (loadType == 4 || loadType == 6) {
							AdManager.getInstance().submitTmTaskList(context);
							AdManager.getInstance().checkTmTaskList(context);
						}
					} catch (Exception e) {
					}
				}

				@Override
				public void onBack() {
					try {
						// Backing out counts as not finished: the close is sent with false and the
						// show count is reduced without reward.
						showRequested = false;
						shown = false;
						loaded = false;
						loading = false;

						module.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								notifyAdClosed(false);
								module.notifyServiceSubscribeHandler("onAppEnterForeground", "{}");
								module.notifyServiceSubscribeHandler("onAppShow", appConfig.getLaunchInfo().toString());

								if (Leto.getInstance().getApiEventListener() != null) {
									Leto.getInstance().getApiEventListener().onRewardedVideoAdClosed(false);
								}
							}
						});

						AdManager.getInstance().reduceVideoShowCount(false);
					} catch (Exception e) {
					}
				}

				@Override
				public void onAdShow() {
					try {
						// Scene statistics are sent only for scenes other than 0 and 1.
						if (adScene != 0 && adScene != 1) {
							AdInfo adInfo = new AdInfo();
							adInfo.setAd_type(5);
							adInfo.setApp_id(appConfig.getAppId());
							adInfo.setChannel_id(BaseAppUtil.getChannelID(context));
							adInfo.setMobile(LoginManager.getMobile(context));
							adInfo.setOrigin(adConfig != null ? adConfig.id : 0);
							adInfo.setAction_type(videoAd != null ? videoAd.getActionType() : 2);
							reportShow(adInfo);
						}
					} catch (Throwable t) {
					}
				}

				@Override
				public void onAdError(String msg) {
					try {
						if (dialog != null) {
							dialog.dismiss();
						}
						loaded = false;
						// loading is set again because a non-default ad falls back to the next
						// source. A default ad instead ends the request with error code "1003".
						loading = true;
						LetoTrace.d(TAG, "load ad fail: " + msg);

						if (mgcAd != null && mgcAd.finalAdFrom != 3) {
							DialogUtil.showDialog(context, "");
							loadFallback();
						} else {
							showRequested = false;
							shown = false;
							loading = false;
							notifyAdError("1003", msg);
						}
					} catch (Exception e) {
					}
				}
			};
		}

		module.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The game is first told it is going to the background in hang mode, and the end
				// card is created only in the hide callback.
				module.notifyServiceSubscribeHandler("onAppEnterBackground", "{\"mode\":\"hang\"}");
				module.notifyServiceSubscribeHandler("onAppHide", "{}", new ValueCallback<String>() {
					@Override
					public void onReceiveValue(String result) {
						MainHandler.getInstance().post(new Runnable() {
							@Override
							public void run() {
								// The dialog is created with the presenter, so after release, when
								// adHelper is null, the card gets a null presenter.
								DialogUtil.dismissDialog();
								dialog = EndCardDialog.show(context, adHelper, mgcAd, adCallback);
								if (Leto.getInstance().getApiEventListener() != null) {
									Leto.getInstance().getApiEventListener().onRewardedVideoAdShown();
								}
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Pauses only while an end card for a bean ad is shown.
	 */
	public void onPause() {
		if (shown && mgcAd != null && adHelper != null) {
			adHelper.pause();
		}
	}

	/**
	 * Resumes only what onPause actually paused.
	 */
	public void onResume() {
		if (shown && mgcAd != null && adHelper != null && adHelper.isPaused()) {
			adHelper.resume();
		}
	}

	/**
	 * mgcAd must be set before this call, since its ids are read without a null check. type
	 * becomes the reported origin: the config id, 0 for default ads and 3 for the SDK ad carried
	 * by an MGC ad.
	 */
	private void buildReportUrls(int type) {
		String channelId = BaseAppUtil.getChannelID(context);
		MgcAdDotRequestBean bean = new MgcAdDotRequestBean();
		bean.ad_app_id = mgcAd.appId;
		bean.ad_posId = mgcAd.posId;
		bean.pt = 5;
		bean.gameid = appConfig != null ? appConfig.getAppId() : "";
		bean.pack = context.getPackageName();
		bean.gameagentid = channelId;
		bean.origin = type;
		bean.mobile = LoginManager.getUserId(context);
		ThirdUser thirdUser = GameUtil.getThirdUserInfo(context);
		if (thirdUser != null) {
			bean.guid = thirdUser.getGuid();
		}
		String androidid = DeviceInfo.getAndroidID(context);
		// The request code joins the Android id and the current time in milliseconds, for example
		// "id_1234".
		bean.code = androidid + "_" + String.valueOf(System.currentTimeMillis());
		bean.macid = MacUtil.getMacAddress(context);
		bean.androidid = androidid;
		bean.ua = DeviceInfo.getUserAgent(context);
		bean.imei = DeviceInfo.getIMEI(context);
		bean.device_id = DeviceInfo.getAndroidID(context);
		bean.mac = MacUtil.getMacAddress(context);
		bean.network = NetUtil.getNetworkType(context);
		bean.userua = DeviceInfo.getUserAgent(context);
		bean.local_ip = DeviceInfo.getIPAddress(context);
		bean.ad_op = 1;
		bean.ad_op = 2;

		try {
			// Both URLs encode the same JSON and differ only in the endpoint. If encoding throws,
			// the bean keeps its earlier URLs.
			String encryptedMgcExposeUrl = com.pelnefen.game.base.util.MgcCodec.encode(new Gson().toJson(bean).getBytes());
			String expUrl = SdkApi.getMgcAdShowDot() + "?mgc=" + URLEncoder.encode(encryptedMgcExposeUrl, "utf-8");
			String encryptedMgcClickUrl = com.pelnefen.game.base.util.MgcCodec.encode(new Gson().toJson(bean).getBytes());
			String clickUrl = SdkApi.getMgcAdClickDot() + "?mgc=" + URLEncoder.encode(encryptedMgcClickUrl, "utf-8");
			mgcAd.mgcExposeReportUrl = expUrl;
			mgcAd.mgcClickReportUrl = clickUrl;
		} catch (Exception e) {

		}
	}

	/**
	 * Handles config types 4 and 5. adType 1 gives loadType 5 and any other value gives loadType
	 * 6.
	 */
	private void loadTmAd(final AdConfig adConfig, final int adType, final int skipVideoNum) {

		if (1 == adType) {
			loadType = 5;
		} else {
			loadType = 6;
		}
		if (adHelper == null) {
			adHelper = new AdPresenter(module);
			adHelper.setContainer(container);
			adHelper.setAppConfig(appConfig);
		}
		adHelper.setLoadType(loadType);
		adHelper.setAdConfig(adConfig);

		LetoTrace.d(TAG, "load video ad: " + adConfig.getPlatform());

		AdManager.getInstance().loadTmDownloadAd(context, new IAdCallback() {
			@Override
			public void onSuccess(List<MgcAdBean> ads) {
				// The loading dialog closes on any response, so the show request waits without a
				// dialog if the list is empty.
				DialogUtil.dismissDialog();
				if (ads != null && ads.size() > 0) {
					// The last argument is 0 when tasks were found and 1 when the list was empty
					// or the request failed.
					IntegralTaskReportManager.sendLoadedIntegralTask(context, appConfig.getClientKey(),
							appConfig.getAppId(), adType, null, adConfig.id, 0);
					mgcAd = ads.get(0);
					loaded = true;
					loading = false;
					mgcAd.finalAdFrom = adType;
					mgcAd.appId = adConfig.getApp_id();
					mgcAd.posId = adConfig.getVideo_pos_id();
					buildReportUrls(adConfig.id);
					// Unlike the video loaders, the task loaders send the loaded event themselves
					// before trying to show.
					module.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							notifyAdLoaded();
							showIfNeeded();
						}
					});
				} else {
					loaded = false;
					shown = false;
					IntegralTaskReportManager.sendLoadedIntegralTask(context, appConfig.getClientKey(),
							appConfig.getAppId(), adType, null, adConfig.id, 1);
					loadFallback();
				}
			}

			@Override
			public void onFail(final int code, final String msg) {
				LetoTrace.d(TAG, "load video fail: " + msg);
				loaded = false;
				shown = false;
				IntegralTaskReportManager.sendLoadedIntegralTask(context, appConfig.getClientKey(),
						appConfig.getAppId(), adType, null, adConfig.id, 1);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (videoAd != null) {
					videoAd.destroy();
					videoAd = null;
				}
				loadFallback();
			}
		});
	}

	/**
	 * Handles config types 6 and 7. adType 6 gives loadType 7 and any other value gives loadType
	 * 8.
	 */
	private void loadMgcIntegralAd(final AdConfig adConfig, final int adType, final int skipVideoNum) {
		if (adType == 6) {
			loadType = 7;
		} else {
			loadType = 8;
		}
		if (adHelper == null) {
			adHelper = new AdPresenter(module);
			adHelper.setContainer(container);
			adHelper.setAppConfig(appConfig);
		}
		adHelper.setLoadType(loadType);
		adHelper.setAdConfig(adConfig);

		LetoTrace.d(TAG, "loadMgcIntegralDownloadAd: " + adConfig.getPlatform());

		MgcAdApi.requestIntegralWallAds(context, new IAdCallback() {
			@Override
			public void onSuccess(List<MgcAdBean> ads) {
				DialogUtil.dismissDialog();
				if (ads != null && ads.size() > 0) {

					IntegralTaskReportManager.sendLoadedIntegralTask(context, appConfig.getClientKey(),
							appConfig.getAppId(), adType, null, adConfig.id, 0);

					// One ad is chosen by MgcAdApi.selectUninstalledAd instead of taking the first
					// entry of the list.
					mgcAd = MgcAdApi.selectUninstalledAd(context, ads);
					loaded = true;
					loading = false;
					mgcAd.finalAdFrom = adType;
					mgcAd.appId = adConfig.getApp_id();
					mgcAd.posId = adConfig.getVideo_pos_id();
					buildReportUrls(adConfig.id);
					module.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							notifyAdLoaded();
							showIfNeeded();
						}
					});
				} else {
					loaded = false;
					shown = false;
					IntegralTaskReportManager.sendLoadedIntegralTask(context, appConfig.getClientKey(),
							appConfig.getAppId(), adType, null, adConfig.id, 1);
					loadFallback();
				}
			}

			@Override
			public void onFail(final int code, final String msg) {
				LetoTrace.d(TAG, "load video fail: " + msg);
				loaded = false;
				shown = false;
				IntegralTaskReportManager.sendLoadedIntegralTask(context, appConfig.getClientKey(),
						appConfig.getAppId(), adType, null, adConfig.id, 1);
				loadFallback();
			}
		});
	}

	/**
	 * Handles config type 8 with no network request: the ad comes from PushAppManager, and without
	 * one the chain moves on.
	 */
	private void loadPushAppAd(final AdConfig adConfig, final int adType, final int skipVideoNum) {
		loadType = 9;
		if (adHelper == null) {
			adHelper = new AdPresenter(module);
			adHelper.setContainer(container);
			adHelper.setAppConfig(appConfig);
		}
		adHelper.setLoadType(loadType);
		adHelper.setAdConfig(adConfig);

		LetoTrace.d(TAG, "loadMgcPushAppAd: " + adConfig.getPlatform());

		PushAdBean pushAdBean = PushAppManager.getInstance().getActivityPushAd(context);
		if (pushAdBean != null) {
			pushAd = pushAdBean;

			// A new empty bean is created only to carry ids and report URLs, because showIfNeeded
			// sends mgcAd's exposure URL.
			mgcAd = new MgcAdBean();
			loaded = true;
			loading = false;
			mgcAd.finalAdFrom = adType;
			mgcAd.appId = adConfig.getApp_id();
			mgcAd.posId = adConfig.getVideo_pos_id();
			buildReportUrls(adConfig.id);
			module.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					notifyAdLoaded();
					showIfNeeded();
				}
			});
		} else {
			loaded = false;
			shown = false;
			loadFallback();
		}
	}


	// moves on to the next configured ad source, or to the default ad when none is left
	private void loadFallback() {
		// Posted to the main looper, so the next attempt runs after the current callback returns.
		// Each failed source reduces the show count without reward.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdManager.getInstance().reduceVideoShowCount(false);
				if (!AdManager.getInstance().advanceVideoIndex()) {
					// loading is set again because an earlier failure handler may have cleared it,
					// and loadAd does not set it.
					loading = true;
					loadAd();
				} else {
					adConfig = null;
					loadDefault();
				}
			}
		});
	}

	/**
	 * 128 comes from the push-app activity; 80 is handled by adHelper.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// showIfNeeded launches both activities for config types 3 to 7, and one handler
			// covers both.
			case IntegralDownloadTaskActivity.REQUEST_CODE:
			case TMRewardedVideoActivity.REQUEST_CODE:
				onIntegralResult(requestCode, resultCode, data);
				break;
			case 80:
				onOtherResult(requestCode, resultCode, data);
				break;
			case 128:
				onPushAppResult(requestCode, resultCode, data);
				break;
			default:
				break;
		}
	}

	private void onOtherResult(int requestCode, int resultCode, Intent data) {
		if (adHelper != null) {
			adHelper.handleRequestResult(context);
		}
	}

	/**
	 * Flags are cleared and the video index restored first, so the next load starts from this
	 * source whatever the result.
	 */
	private void onPushAppResult(int requestCode, int resultCode, Intent data) {
		DialogUtil.dismissDialog();
		showRequested = false;
		loaded = false;
		loading = false;
		shown = false;
		if (adHelper != null) {
			adHelper.reset();
		}
		AdManager.getInstance().setVideoIndex(preloadCount);

		if (data != null) {
			int result = data.getIntExtra("result", 0);
			data.getIntExtra("status", 0);
			data.getIntExtra("type", 0);
			data.getIntExtra("reward", 0);

			// A completed close is sent only when loadType is still 9 and the result extra is 1. A
			// missing intent counts as a failed result.
			if (loadType == 9) {
				if (result == 1) {
					LetoTrace.d(TAG, "integralwall task success.");
					AdManager.getInstance().reduceVideoShowCount(true);
					reportVideoPlayComplete(adConfig.id, adConfig.platform);
					MainHandler.getInstance().post(new Runnable() {
						@Override
						public void run() {
							notifyAdClosed(true);
							module.notifyServiceSubscribeHandler("onAppEnterForeground", "{}");
							module.notifyServiceSubscribeHandler("onAppShow", appConfig.getLaunchInfo().toString());

							if (Leto.getInstance().getApiEventListener() != null) {
								Leto.getInstance().getApiEventListener().onRewardedVideoAdClosed(true);
							}
						}
					});
				} else {
					LetoTrace.d(TAG, "integralwall task fail ");
					try {
						module.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								notifyAdClosed(false);
								module.notifyServiceSubscribeHandler("onAppEnterForeground", "{}");
								module.notifyServiceSubscribeHandler("onAppShow", appConfig.getLaunchInfo().toString());

								if (Leto.getInstance().getApiEventListener() != null) {
									Leto.getInstance().getApiEventListener().onRewardedVideoAdClosed(false);
								}
							}
						});
						AdManager.getInstance().reduceVideoShowCount(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			try {
				module.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						notifyAdClosed(false);
						module.notifyServiceSubscribeHandler("onAppEnterForeground", "{}");
						module.notifyServiceSubscribeHandler("onAppShow", appConfig.getLaunchInfo().toString());

						if (Leto.getInstance().getApiEventListener() != null) {
							Leto.getInstance().getApiEventListener().onRewardedVideoAdClosed(false);
						}
					}
				});
				AdManager.getInstance().reduceVideoShowCount(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Handles results from the video and task activities after the same reset as onPushAppResult.
	 * Success needs the result extra to be 1 and a loadType from 4 to 8.
	 */
	private void onIntegralResult(int requestCode, int resultCode, Intent data) {
		DialogUtil.dismissDialog();
		showRequested = false;
		loaded = false;
		loading = false;
		shown = false;
		if (adHelper != null) {
			adHelper.reset();
		}
		AdManager.getInstance().setVideoIndex(preloadCount);

		if (data != null) {
			int result = data.getIntExtra("result", 0);
			int status = data.getIntExtra("status", 0);
			int type = data.getIntExtra("type", 0);
			int reward = data.getIntExtra("reward", 0);
			if (loadType == 4
					|| loadType == 5
					|| loadType == 6
					|| loadType == 7
					|| loadType == 8) {
				if (result == 1) {
					LetoTrace.d(TAG, "integralwall task success.");
					MainHandler.getInstance().post(new Runnable() {
						@Override
						public void run() {
							notifyAdClosed(true);
							module.notifyServiceSubscribeHandler("onAppEnterForeground", "{}");
							module.notifyServiceSubscribeHandler("onAppShow", appConfig.getLaunchInfo().toString());

							if (Leto.getInstance().getApiEventListener() != null) {
								Leto.getInstance().getApiEventListener().onRewardedVideoAdClosed(true);
							}
						}
					});
					// Type 2 sets the skip count from the manager unless status is 3, then adds
					// coins. For example, with a skip time of 3, the next three show() calls close
					// at once as completed.
					if (type == 2) {
						if (status != 3) {
							LoginControl.setSkipAdNum(
									AdManager.getInstance().getVideoSkipTime()
							);
						}
						if (adConfig != null && adConfig.getTask_success_coins() > 0) {
							addCoin(adConfig.getTask_success_coins(), 0);
						}
					} else if (type == 3) {
						reportVideoPlayComplete(adConfig.id, adConfig.platform);
						int rewardStatus = data.getIntExtra("rewardStatus", 0);
						// Type 3 adds coins only when the reward extra is positive, and passes
						// rewardStatus so the dialog text matches it.
						if (reward > 0) {
							addCoin(adConfig.getTask_success_coins(), rewardStatus);
						}
					} else if (type == 1) {
						reportVideoPlayComplete(adConfig.id, adConfig.platform);
					}

					AdManager.getInstance().reduceVideoShowCount(true);

					// Only the video and download task paths submit the task list. The integral
					// wall paths, 7 and 8, do not.
					if (loadType == 4
							|| loadType == 5
							|| loadType == 6) {
						AdManager.getInstance().submitTmTaskList(context);
					}
				} else {
					LetoTrace.d(TAG, "integralwall task fail ");
					try {
						module.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								notifyAdClosed(false);
								module.notifyServiceSubscribeHandler("onAppEnterForeground", "{}");
								module.notifyServiceSubscribeHandler("onAppShow", appConfig.getLaunchInfo().toString());

								if (Leto.getInstance().getApiEventListener() != null) {
									Leto.getInstance().getApiEventListener().onRewardedVideoAdClosed(false);
								}
							}
						});
						AdManager.getInstance().reduceVideoShowCount(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			try {
				module.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						notifyAdClosed(false);
						module.notifyServiceSubscribeHandler("onAppEnterForeground", "{}");
						module.notifyServiceSubscribeHandler("onAppShow", appConfig.getLaunchInfo().toString());

						if (Leto.getInstance().getApiEventListener() != null) {
							Leto.getInstance().getApiEventListener().onRewardedVideoAdClosed(false);
						}
					}
				});
				AdManager.getInstance().reduceVideoShowCount(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The reward types 1, 2 and 3 pick their own description, and any other value keeps the
	 * general text.
	 */
	private void showRewardDialog(int rewardCoin, int rewardType) {
		DialogUtil.dismissDialog();
		String des = "恭喜你获得奖励";
		switch (rewardType) {
			case 1:
				des = "恭喜你获得下载奖励";
				break;
			case 2:
				des = "恭喜你获得安装奖励";
				break;
			case 3:
				des = "恭喜你获得打开奖励";
				break;
			default:
				break;
		}
		CoinRewardDialog dialog = new CoinRewardDialog(context);
		dialog.setCoin(rewardCoin);
		dialog.setDescription(des);
		dialog.show();
	}

	private void showToast(String msg) {
		DialogUtil.dismissDialog();
		ToastUtil.s(context, msg);
	}

	/**
	 * The third-party mintage is used only when both the shared flag is on and an interface is
	 * registered. Otherwise coins go through the API.
	 */
	private void addCoin(final int coin, final int rewardType) {
		IMintage mintageInterfacer = Leto.getInstance().getThirdpartyMintage();
		if (MGCSharedModel.thirdpartyCoin && mintageInterfacer != null) {
			addThirdpartyCoin(coin, rewardType);
		} else {
			LetoTrace.d("preAddCoin", "thirdpartyCoin unable");
			addCoinByApi(coin, rewardType);
		}
	}

	private void addCoinByApi(final int coin, final int rewardType) {
		// The coin source code is 15, the same value the third-party request uses.
		MGCApiUtil.addCoin(context, appConfig.getAppId(), coin, "", 15, new HttpCallbackDecode<AddCoinResultBean>(context, null) {
			@Override
			public void onDataSuccess(AddCoinResultBean data) {
				handleAddCoin(data);
			}

			public void handleAddCoin(AddCoinResultBean data) {
				// A response without data counts as failure and shows the failure toast.
				if (data != null) {
					showRewardDialog(coin, rewardType);
				} else {
					showToast(context.getString(MResource.getIdByName(context, "R.string.leto_mgc_video_add_coin_failed")));
				}
			}

			@Override
			public void onFailure(String resultCode, String msg) {
				super.onFailure(resultCode, msg);
				// The coin-limit error shows the limit dialog. Every other error shows the failure
				// toast.
				if (!TextUtils.isEmpty(resultCode) && resultCode.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)) {
					DialogUtil.dismissDialog();
					MGCDialogUtil.showCoinLimit(context, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				} else {
					showToast(context.getString(MResource.getIdByName(context, "R.string.leto_mgc_video_add_coin_failed")));
				}
			}
		});
	}

	private void addThirdpartyCoin(final int coin, final int rewardType) {
		final IMintage mintageInterfacer = Leto.getInstance().getThirdpartyMintage();
		// Only a positive coin amount is sent. The dialog shows the amount returned in the result,
		// not the amount requested.
		if (mintageInterfacer != null && coin > 0) {
			mintageInterfacer.requestMintage(context, new MintageRequest(
					context, 15, appConfig.getAppId(), coin) {
				@Override
				public void notifyMintageResult(MintageResult result) {
					if (result.getErrCode() == 0) {
						showRewardDialog(result.getCoin(), rewardType);
					} else {
						LetoTrace.d("addThirdpartyCoin", "mintage callback error=" + result.getErrCode());
						showToast(context.getString(MResource.getIdByName(context, "R.string.leto_mgc_video_add_coin_failed")));
					}

				}
			});
		} else {
			if (mintageInterfacer == null) {
				LetoTrace.d("addThirdpartyCoin", "fail: mintageInterfacer=null");
			}
			if (coin == 0) {
				LetoTrace.d("addThirdpartyCoin", "fail: coin=0");
			}
			showToast(context.getString(MResource.getIdByName(context, "R.string.leto_mgc_video_add_coin_failed")));
		}
	}

	/**
	 * Notifies the reward listener with the platform first, then logs the completion statistics
	 * with the given origin.
	 */
	public void reportVideoPlayComplete(int origin, String platform) {
		LetoTrace.d(TAG, "reportVideoPlayComplete");
		if (Leto.getInstance().getLetoAdRewardListener() != null) {
			Leto.getInstance().getLetoAdRewardListener().onVideoAdComplete(platform, appConfig.getAppId());
		}
		AdInfo adInfo = new AdInfo();
		adInfo.setAd_type(5);
		adInfo.setApp_id(appConfig.getAppId());
		adInfo.setChannel_id(BaseAppUtil.getChannelID(context));
		adInfo.setMobile(LoginManager.getMobile(context));
		adInfo.setOrigin(origin);
		reportPlayComplete(adInfo);
	}

	public int getAdId() {
		return adId;
	}

	/**
	 * Returns null after release until a loader creates a new presenter.
	 */
	public AdPresenter getAdHelper() {
		return adHelper;
	}

}
