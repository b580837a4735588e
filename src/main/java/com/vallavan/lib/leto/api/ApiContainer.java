/*
 * Runs game APIs outside a game page and drives ads for the library's own screens. invoke finds
 * the module class whose @LetoApi lists the name, makes and caches that module through getModule,
 * and calls its (String, String, IApiCallback) method by reflection. A permission request holds a
 * call back and invokes it again once the permissions are granted. The ad methods create
 * AdInstance, InterstitialAd and FeedAd objects on this container, which report back through
 * notifyServiceSubscribeHandler; that method maps the ad events to the stored IApiResultListeners.
 * destroy releases ads and modules, and after it the ad methods do nothing.
 */
package com.vallavan.lib.leto.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.pelnefen.game.base.http.SdkConstant;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.vallavan.lib.leto.api.account.AccountModule;
import com.vallavan.lib.leto.api.ad.AdInstance;
import com.vallavan.lib.leto.api.ad.BannerAdModule;
import com.vallavan.lib.leto.api.ad.InterstitialAd;
import com.vallavan.lib.leto.api.ad.InterstitialAdModule;
import com.vallavan.lib.leto.api.adext.ExtendedAdModule;
import com.vallavan.lib.leto.api.adext.FeedAd;
import com.vallavan.lib.leto.api.adext.FeedAdModule;
import com.vallavan.lib.leto.api.button.CloudStorageApi;
import com.vallavan.lib.leto.api.button.GameClubButtonApi;
import com.vallavan.lib.leto.api.button.MiniProgramApi;
import com.vallavan.lib.leto.api.button.OpenSettingModule;
import com.vallavan.lib.leto.api.button.UserInfoButtonModule;
import com.vallavan.lib.leto.api.device.BatteryInfoModule;
import com.vallavan.lib.leto.api.device.LocationModule;
import com.vallavan.lib.leto.api.device.PhoneCallModule;
import com.vallavan.lib.leto.api.device.ScreenModule;
import com.vallavan.lib.leto.api.device.SensorModule;
import com.vallavan.lib.leto.api.device.SystemInfoModule;
import com.vallavan.lib.leto.api.device.VibrateModule;
import com.vallavan.lib.leto.api.feedback.FeedbackButtonModule;
import com.vallavan.lib.leto.api.file.FileStorageModule;
import com.vallavan.lib.leto.api.file.FileSystemModule;
import com.vallavan.lib.leto.api.keyboard.KeyboardInputModule;
import com.vallavan.lib.leto.api.net.DownloadModule;
import com.vallavan.lib.leto.api.net.RequestModule;
import com.vallavan.lib.leto.api.net.SocketApi;
import com.vallavan.lib.leto.api.net.UploadModule;
import com.vallavan.lib.leto.api.reward.RewardModule;
import com.vallavan.lib.leto.api.share.ShareApiModule;
import com.vallavan.lib.leto.api.storage.AccountStorageModule;
import com.vallavan.lib.leto.api.storage.StorageModule;
import com.vallavan.lib.leto.api.update.SubpackageModule;
import com.vallavan.lib.leto.api.update.UpdateModule;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.interfaces.IApiManager;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.trace.LetoTrace;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A Leto container outside a game: it runs the game APIs by name (IApiManager) for the library's
 * own screens, and shows the ads the coin dialogs use (a rewarded video, an interstitial, feed
 * ads), telling an IApiResultListener how each ended.
 */
public class ApiContainer implements ILetoContainer, IApiManager {
    private static final String TAG = "ApiContainer";
    /**
     * Only results carrying this request code are taken by onRequestPermissionsResult, and the
     * host Activity has to forward them.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x1e70;

    public enum ApiName {
        SHOW_VIDEO,
        LOAD_FEED_AD,
        PRESENT_INTERSTITIAL_AD
    }

    public interface IApiResultListener {
        /** The api ended well; for LOAD_FEED_AD the result is the ad's id. */
        void onApiSuccess(ApiName apiName, Object result);

        /** The api failed; for SHOW_VIDEO userCanceled tells the user closed the video early. */
        void onApiFailed(ApiName apiName, boolean userCanceled);
    }

    /** The modules a container runs, each answering the names of its @LetoApi. */
    static final Class<?>[] MODULES = {
            AccountModule.class, AccountStorageModule.class, StorageModule.class, BannerAdModule.class,
            InterstitialAdModule.class, ExtendedAdModule.class, FeedAdModule.class, CloudStorageApi.class,
            GameClubButtonApi.class, MiniProgramApi.class, OpenSettingModule.class, UserInfoButtonModule.class,
            BatteryInfoModule.class, LocationModule.class, PhoneCallModule.class, ScreenModule.class,
            SensorModule.class, SystemInfoModule.class, VibrateModule.class, FeedbackButtonModule.class,
            FileStorageModule.class, FileSystemModule.class, KeyboardInputModule.class, DownloadModule.class,
            RequestModule.class, SocketApi.class, UploadModule.class, RewardModule.class, ShareApiModule.class,
            SubpackageModule.class, UpdateModule.class
    };

    private final Context context;
    private final AppConfig appConfig;
    private ViewGroup adContainer;
    /**
     * Modules made by getModule, one per class, kept until destroy.
     */
    private final Map<Class<?>, AbsModule> modules = new HashMap<>();
    private final Set<String> disabledLogEvents = new HashSet<>();
    /**
     * Feed ads and their listeners are keyed by the ad's id, which the feed ad events carry back
     * as adId.
     */
    private final Map<Integer, FeedAd> feedAds = new HashMap<>();
    private final Map<Integer, IApiResultListener> feedAdListeners = new HashMap<>();
    /**
     * Only one permission request waits at a time; a second one arriving before the answer
     * replaces the first.
     */
    private PermissionRequest pendingPermission;
    private String pendingPermissionApi;
    private AbsModule adModule;
    private AdInstance videoAd;
    private IApiResultListener videoListener;
    private InterstitialAd interstitialAd;
    private IApiResultListener interstitialListener;
    /**
     * Scene handed to the rewarded video, kept so that a video made later gets it too.
     */
    private int videoScene = 0;
    /**
     * Set by pauseContainer, cleared by resumeContainer, and read only through isPaused.
     */
    private boolean paused = false;
    private boolean destroyed = false;

    public ApiContainer(Context context) {
        this(context, null, null);
    }

    public ApiContainer(Context context, AppConfig appConfig, ViewGroup adContainer) {
        this.context = context;
        // Without a config, one is built from the channel id and the logged-in user's id.
        this.appConfig = appConfig != null ? appConfig
                : new AppConfig(BaseAppUtil.getChannelID(context), LoginManager.getUserId(context));
        this.adContainer = adContainer;
    }

    // ---- IApiManager ----

    /**
     * Calls the API: the module whose @LetoApi has the name, its method of the name ("Type_m"
     * calls m, "xSync" calls x when there is no xSync, names match ignoring case). An unknown
     * name answers code 1.
     */
    @Override
    public void invoke(String name, String params, IApiCallback callback) {
        // Classes are scanned in MODULES order, and the first whose names match exactly takes the
        // call. If that module cannot be made or has no fitting method, the scan moves on to the
        // next class; when every class fails, the call is answered code 1.
        for (Class<?> clazz : MODULES) {
            LetoApi api = clazz.getAnnotation(LetoApi.class);
            if (api == null) continue;
            for (String n : api.names()) {
                if (!n.equals(name)) continue;
                AbsModule module = getModule(clazz);
                Method method = module == null ? null : findMethod(clazz, name);
                if (method == null) break;
                try {
                    // A null params string is passed as "{}"; an exception thrown by the method or
                    // by reflection answers code 1 instead of propagating.
                    method.invoke(module, name, params == null ? "{}" : params, callback);
                } catch (Exception e) {
                    LetoTrace.w(TAG, "api " + name + " failed: " + e);
                    if (callback != null) callback.onResult(AbsModule.packageResultData(name, 1, null));
                }
                return;
            }
        }
        LetoTrace.w(TAG, "no api " + name);
        if (callback != null) callback.onResult(AbsModule.packageResultData(name, 1, null));
    }

    /**
     * For example "Storage_getItemSync" is cut after the last underscore to "getItemSync"; if no
     * method has that name, "getItem" is tried. The Sync suffix test is case-sensitive, while the
     * name match is not.
     */
    static Method findMethod(Class<?> clazz, String apiName) {
        String name = apiName;
        int underscore = name.lastIndexOf('_');
        if (underscore >= 0) name = name.substring(underscore + 1);
        Method m = findByName(clazz, name);
        if (m == null && name.endsWith("Sync")) {
            m = findByName(clazz, name.substring(0, name.length() - 4));
        }
        return m;
    }

    private static Method findByName(Class<?> clazz, String name) {
        // getMethods covers public methods, inherited ones included; only the (String, String,
        // IApiCallback) shape qualifies, and the first match in reflection order wins.
        for (Method m : clazz.getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            if (m.getName().equalsIgnoreCase(name) && types.length == 3 && types[0] == String.class
                    && types[1] == String.class && types[2] == IApiCallback.class) {
                return m;
            }
        }
        return null;
    }

    /** The module of the class, made on first use with the context and config it takes. */
    AbsModule getModule(Class<?> clazz) {
        AbsModule module = modules.get(clazz);
        if (module != null) return module;
        try {
            try {
                // The (Context, AppConfig) constructor is preferred, and (Context) is the
                // fallback.
                Constructor<?> c = clazz.getConstructor(Context.class, AppConfig.class);
                module = (AbsModule) c.newInstance(context, appConfig);
            } catch (NoSuchMethodException e) {
                Constructor<?> c = clazz.getConstructor(Context.class);
                module = (AbsModule) c.newInstance(context);
            }
        } catch (Exception e) {
            LetoTrace.w(TAG, "module " + clazz.getSimpleName() + " not made: " + e);
            // A failure is not cached, so the next call tries to make the module again.
            return null;
        }
        // The container is set before onCreate, so the module can already reach it there.
        module.setLetoContainer(this);
        module.onCreate();
        modules.put(clazz, module);
        return module;
    }

    // ---- ads for the library's screens ----

    public void setVideoScene(int scene) {
        this.videoScene = scene;
        // A video that already exists gets the new scene at once.
        if (videoAd != null) videoAd.setScene(scene);
    }

    /** Shows a rewarded video; the listener hears SHOW_VIDEO when it closed. */
    public void showVideo(IApiResultListener listener) {
        // After destroy the call is dropped, and the listener never hears back.
        if (destroyed) return;
        // Only the latest listener is kept, so an earlier caller still waiting hears nothing.
        videoListener = listener;
        // One plain AbsModule bound to this container and one video ad are made on first use and
        // reused for every later video.
        if (adModule == null) adModule = new AbsModule(this);
        if (videoAd == null) {
            videoAd = new AdInstance(adModule, appConfig);
            videoAd.setScene(videoScene);
        }
        videoAd.show();
    }

    /** Shows an interstitial ad; the listener hears PRESENT_INTERSTITIAL_AD when it closed. */
    public void presentInterstitialAd(IApiResultListener listener, boolean showInDialog) {
        if (destroyed) return;
        interstitialListener = listener;
        // Each call replaces the previous interstitial, destroying it first.
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new InterstitialAd(this);
        JSONObject param = new JSONObject();
        try {
            param.put("showInDialog", showInDialog);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        interstitialAd.create(param);
        // The ad is created with its params before show; its close or error event reaches
        // interstitialListener.
        interstitialAd.show();
    }

    public void loadFeedAd(IApiResultListener listener) {
        loadFeedAd(listener, -1);
    }

    /**
     * Loads a feed ad; the listener hears LOAD_FEED_AD with the ad's id.
     *
     * @param maxHeight the most height of the ad view in dp (-1 for any)
     */
    public void loadFeedAd(IApiResultListener listener, int maxHeight) {
        if (destroyed) return;
        FeedAd feedAd = new FeedAd(this);
        JSONObject param = new JSONObject();
        try {
            // Non-positive heights, such as the default -1, leave maxHeight out of the params.
            if (maxHeight > 0) param.put("maxHeight", maxHeight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        feedAd.create(param);
        // The ad and its listener are registered under the ad's id before load, so the load event
        // finds them.
        feedAds.put(feedAd.getAdId(), feedAd);
        feedAdListeners.put(feedAd.getAdId(), listener);
        feedAd.load();
    }

    public FeedAd getFeedAd(int adId) {
        // Null once the ad was destroyed, or for an unknown id.
        return feedAds.get(adId);
    }

    public void destroyFeedAd(IApiResultListener listener, int adId) {
        // Removing the listener too means later events for this id reach no one.
        FeedAd feedAd = feedAds.remove(adId);
        feedAdListeners.remove(adId);
        if (feedAd != null) feedAd.destroy();
    }

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    public void destroy() {
        // Set first, so the ad methods ignore calls from now on.
        destroyed = true;
        for (FeedAd ad : feedAds.values()) ad.destroy();
        feedAds.clear();
        feedAdListeners.clear();
        if (videoAd != null) {
            videoAd.release();
            videoAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // Each module's destroy runs its onDestroy before marking it destroyed.
        for (AbsModule module : modules.values()) module.destroy();
        modules.clear();
        videoListener = null;
        interstitialListener = null;
    }

    // ---- ILetoContainer ----

    @Override
    public Context getLetoContext() {
        return context;
    }

    @Override
    public AppConfig getAppConfig() {
        return appConfig;
    }

    @Override
    public ViewGroup getAdContainer() {
        // Without a set container, an Activity context falls back to its content view; any other
        // context gives null.
        if (adContainer == null && context instanceof Activity) {
            return (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        }
        return adContainer;
    }

    /** The ads' events end the calls of the listeners; other events are only traced. */
    @Override
    public void notifyServiceSubscribeHandler(String event, String params, int pageId) {
        // Events are traced unless disableLogEvent turned them off; tracing and the listener calls
        // run on the caller's thread.
        if (!disabledLogEvents.contains(event)) {
            LetoTrace.d(TAG, "event " + event + " " + params);
        }
        JSONObject json;
        try {
            // Missing or malformed params parse as an empty object, so the lookups below fall to
            // their defaults.
            json = new JSONObject(params == null ? "{}" : params);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        if ("onAppRewardedVideoAdClose".equals(event)) {
            IApiResultListener l = videoListener;
            if (l == null) return;
            // A close with isEnded true means the video played through and counts as success; any
            // other close, including one with isEnded missing, is a user cancel.
            if (json.optBoolean("isEnded", false)) {
                l.onApiSuccess(ApiName.SHOW_VIDEO, null);
            } else {
                l.onApiFailed(ApiName.SHOW_VIDEO, true);
            }
        } else if ("onAppRewardedVideoAdError".equals(event)) {
            // An error is never reported as a user cancel.
            if (videoListener != null) videoListener.onApiFailed(ApiName.SHOW_VIDEO, false);
        } else if ("onAppInterstitialAdClose".equals(event)) {
            if (interstitialListener != null) interstitialListener.onApiSuccess(ApiName.PRESENT_INTERSTITIAL_AD, null);
        } else if ("onAppInterstitialAdError".equals(event)) {
            if (interstitialListener != null) interstitialListener.onApiFailed(ApiName.PRESENT_INTERSTITIAL_AD, false);
        } else if ("onAppFeedAdLoad".equals(event)) {
            // The listener stays registered after a load, so a later error event for the same id
            // also reaches it.
            int adId = json.optInt("adId", -1);
            IApiResultListener l = feedAdListeners.get(adId);
            if (l != null) l.onApiSuccess(ApiName.LOAD_FEED_AD, adId);
        } else if ("onAppFeedAdError".equals(event)) {
            int adId = json.optInt("adId", -1);
            IApiResultListener l = feedAdListeners.get(adId);
            if (l != null) l.onApiFailed(ApiName.LOAD_FEED_AD, false);
        }
    }

    @Override
    public void pauseContainer() {
        paused = true;
        // Only modules already made hear pause and resume; modules made later get onCreate alone.
        for (AbsModule module : modules.values()) module.onPause();
    }

    @Override
    public void resumeContainer() {
        paused = false;
        for (AbsModule module : modules.values()) module.onResume();
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Asks the user (in an activity) for the permissions; onRequestPermissionsResult calls the
     * API again when they were granted, else answers it code 1.
     */
    @Override
    public void onPermissionRequested(String[] permissions, PermissionRequest request) {
        // Every permission must be granted; an empty array counts as granted, and the call runs at
        // once.
        boolean granted = true;
        for (String p : permissions) {
            granted &= ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED;
        }
        // callbackId, when set, is used as the API name in place of callId.
        String api = request.callbackId != null ? request.callbackId : request.callId;
        if (granted) {
            invoke(api, request.params, request.callback);
        } else if (context instanceof Activity) {
            pendingPermission = request;
            pendingPermissionApi = api;
            ActivityCompat.requestPermissions((Activity) context, permissions, PERMISSION_REQUEST_CODE);
        } else if (request.callback != null) {
            // Outside an Activity there is no way to ask, so a callback is answered code 1 right
            // away.
            request.callback.onResult(AbsModule.packageResultData(api, 1, null));
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes, or a result with nothing pending, are ignored.
        if (requestCode != PERMISSION_REQUEST_CODE || pendingPermission == null) return;
        PermissionRequest request = pendingPermission;
        String api = pendingPermissionApi;
        // Cleared before invoke, so a request the API makes again can wait in its place.
        pendingPermission = null;
        // An empty result, as when the request was interrupted, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            invoke(api, request.params, request.callback);
        } else if (request.callback != null) {
            request.callback.onResult(AbsModule.packageResultData(api, 1, null));
        }
    }

    @Override
    public void disableLogEvent(String event) {
        disabledLogEvents.add(event);
    }

    @Override
    public void killContainer() {
        // The container is destroyed before an Activity context finishes.
        destroy();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public PageManager getPageManager() {
        // A new manager and a new page are made on every call; the top page path is always the
        // config's app path.
        return new PageManager() {
            @Override
            public Page getTopPage() {
                return new Page() {
                    @Override
                    public String getPagePath() {
                        return appConfig.getAppPath();
                    }
                };
            }
        };
    }

    @Override
    public String getFrameworkVersion() {
        return SdkConstant.SDK_VERSION;
    }

    @Override
    public IApiManager getApiManager() {
        return this;
    }
}
