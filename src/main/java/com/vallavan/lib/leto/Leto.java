/*
 * A singleton facade for the mini-game SDK. Static init creates the instance once, holding the
 * application context, and on every call repeats the setup of server address, device hash,
 * storage, ads, push and tracking. It also records the host user and the host services for coins,
 * sign-in and withdraw. Instance methods then start games, which look up game info on the server
 * and pass it to LetoLauncher, and open the game centre. Host listeners are stored on the instance
 * for the rest of the SDK to read. getInstance returns null until init has run.
 */
package com.vallavan.lib.leto;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.bean.GameModel;
import com.pelnefen.game.base.bean.ThirdUser;
import com.pelnefen.game.base.db.AdControl;
import com.pelnefen.game.base.db.LoginControl;
import com.pelnefen.game.base.event.MoreGameEvent;
import com.pelnefen.game.base.event.RestartGameEvent;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.http.SdkConstant;
import com.pelnefen.game.base.interact.GetGameInfoInteract;
import com.pelnefen.game.base.listener.IJumpListener;
import com.pelnefen.game.base.listener.ILoginListener;
import com.pelnefen.game.base.listener.JumpError;
import com.pelnefen.game.base.listener.SyncUserInfoListener;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GameUtil;
import com.pelnefen.game.base.util.MD5;
import com.vallavan.lib.leto.api.adpush.PushAppManager;
import com.vallavan.lib.leto.dot.ThirdDotManager;
import com.vallavan.lib.leto.listener.ILetoAdRewardListener;
import com.vallavan.lib.leto.listener.ILetoApiEventListener;
import com.vallavan.lib.leto.listener.ILetoCustomerServiceListener;
import com.vallavan.lib.leto.listener.ILetoLoginListener;
import com.vallavan.lib.leto.listener.ILetoShareListener;
import com.vallavan.lib.leto.main.WebViewActivity;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.thirdparty.IMintage;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;
import com.vallavan.lib.leto.mgc.thirdparty.ISignin;
import com.vallavan.lib.leto.mgc.thirdparty.IWithdraw;
import com.vallavan.lib.leto.trace.LetoTrace;

/**
 * The entry of the mini games: init once with the app (and the host user), then start games and
 * the game center through it. The host app hands in what it offers: its own coins (IMintage),
 * sign-in, withdraw, login screen and listeners.
 */
@Keep
public class Leto {
    private static final String TAG = "Leto";
    /**
     * Set by the first successful init and never replaced afterwards.
     */
    private static Leto sInstance;

    /**
     * The application context, so the singleton never holds on to an activity.
     */
    private final Context appContext;
    private IMintage thirdpartyMintage;
    private ISignin thirdpartySignin;
    private IWithdraw thirdpartyWithdraw;
    private ILetoLoginListener loginCallBack;
    private ILetoShareListener shareListener;
    private ILetoApiEventListener apiEventListener;
    private ILetoAdRewardListener letoAdRewardListener;
    private ILetoCustomerServiceListener letoCustomerServiceListener;

    private Leto(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static Leto getInstance() {
        return sInstance;
    }

    public static String getVersion() {
        return SdkConstant.SDK_VERSION;
    }

    /**
     * Initialises without a host user and without coin, sign-in or withdraw services.
     */
    public static boolean init(Context context) {
        return init(context, null, null, null, null);
    }

    /**
     * @param userId the host app's user, handed to the game server as the player (null for none)
     */
    public static synchronized boolean init(Context context, String userId, IMintage mintage, ISignin signin, IWithdraw withdraw) {
        // Being synchronized keeps two threads from creating two instances. Later calls reuse the
        // instance but repeat all of the setup below.
        if (context == null) return false;
        if (sInstance == null) {
            sInstance = new Leto(context);
        }
        Context app = context.getApplicationContext();
        // The "MGC_SERVER" manifest meta-data, when present and non-empty, replaces the API base
        // URL; otherwise the default URL stays.
        String server = BaseAppUtil.getMetaStringValue(app, "MGC_SERVER");
        if (!TextUtils.isEmpty(server)) {
            SdkApi.setBaseUrl(server);
        }
        SdkConstant.packageName = app.getPackageName();
        // The device is identified by the MD5 hash of the Android ID rather than by the raw value.
        SdkConstant.deviceMd5 = MD5.md5(android.provider.Settings.Secure.getString(app.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID));
        LoginControl.init(app);
        AdControl.init(app);
        AdManager.initialize(app);
        PushAppManager.init(app);
        ThirdDotManager.init(app);
        // The coin configuration is requested only when it is not already loaded; no callback is
        // passed.
        if (!MGCSharedModel.isCoinConfigInited()) {
            MGCApiUtil.getCoinConfig(app, null);
        }
        // The host user id is stored as the third-party user's guid so later requests can name the
        // player.
        if (!TextUtils.isEmpty(userId)) {
            ThirdUser user = new ThirdUser();
            user.setGuid(userId);
            GameUtil.saveThirdUserInfo(app, user);
        }
        // Null arguments keep services given earlier, so a later init(context) does not clear
        // them.
        if (mintage != null) sInstance.thirdpartyMintage = mintage;
        if (signin != null) sInstance.thirdpartySignin = signin;
        if (withdraw != null) sInstance.thirdpartyWithdraw = withdraw;
        LetoTrace.d(TAG, "init, user=" + userId);
        return true;
    }

    public Context getContext() {
        return appContext;
    }

    /** Signs the host app's user in to the game server. */
    public void syncAccount(Context context, String account, String password, boolean thirdPlatformLogin, SyncUserInfoListener listener) {
        // A null context falls back to the application context stored by init.
        Context ctx = context == null ? appContext : context;
        ThirdUser user = new ThirdUser();
        user.setGuid(account);
        user.setToken(password);
        // The user is saved locally before the server call, so it stays stored even if the sync
        // fails.
        GameUtil.saveThirdUserInfo(ctx, user);
        MgcAccountManager.syncAccount(ctx, account, password, thirdPlatformLogin, listener);
    }

    public void startGameCenter(Context context) {
        startGameCenter(context, "portrait", null, null);
    }

    /** Opens the game center page; the app a game came from is passed on. */
    public void startGameCenter(Context context, String orientation, String srcAppId, String srcAppPath) {
        // The page URL comes from SdkApi, and the orientation and source app id are passed on to
        // the page.
        WebViewActivity.start(context, null, SdkApi.getGameCenterUrl(), 4, 1, orientation, null, srcAppId, false);
    }

    public void onMoreGame(Context context, MoreGameEvent event) {
        // Opens the game centre with the orientation and source app given by the game that asked
        // for more games.
        startGameCenter(context, event.getOrientation(), event.getAppId(), event.getAppPath());
    }

    /** Starts the game a running game asked for. */
    public void onRestartGame(RestartGameEvent event) {
        // The game model and client key come from the event, and the scene is always GAME.
        GameModel model = event.getGameModel();
        LetoLauncher.launchGame(appContext, event.getSrcAppId(), event.getAppId(), model,
                LetoScene.GAME, event.getClientKey(), null);
    }

    public void jumpMiniGameWithAppId(Context context, String appId, LetoScene scene, IJumpListener listener) {
        jumpMiniGameWithAppId(context, null, appId, scene, listener);
    }

    public void jumpMiniGameWithAppId(Context context, String srcAppId, String appId, LetoScene scene) {
        jumpMiniGameWithAppId(context, srcAppId, appId, scene, null);
    }

    /** Looks the game up on the server and starts it; an unknown game goes to the listener. */
    public void jumpMiniGameWithAppId(final Context context, final String srcAppId, final String appId,
                                      final LetoScene scene, final IJumpListener listener) {
        // An empty app id is reported as GAME_NOT_FOUND at once, without a network request.
        if (TextUtils.isEmpty(appId)) {
            if (listener != null) listener.onError(JumpError.GAME_NOT_FOUND, appId);
            return;
        }
        // The lookup runs asynchronously, and the launch or the error happens in its callback.
        GetGameInfoInteract.getGameInfo(context, appId, new GetGameInfoInteract.GetGameInfoListener() {
            @Override
            public void onSuccess(GameModel model) {
                // The current time in milliseconds serves as the client key for this launch.
                LetoLauncher.launchGame(context, srcAppId, appId, model, scene,
                        String.valueOf(System.currentTimeMillis()), listener);
            }

            @Override
            public void onFail(String code, String msg) {
                LetoTrace.w(TAG, "game " + appId + " not found: " + msg);
                // A failed lookup is reported as COMMON, not GAME_NOT_FOUND, whatever the server's
                // reason.
                if (listener != null) listener.onError(JumpError.COMMON, appId);
            }
        });
    }

    public ILetoLoginListener getLoginCallBack() {
        return loginCallBack;
    }

    public void setLoginCallBack(ILetoLoginListener loginCallBack) {
        // Null is accepted; showCustomLogin then reports a cancel.
        this.loginCallBack = loginCallBack;
    }

    /** Shows the host app's login screen; without one the listener hears a cancel. */
    public void showCustomLogin(Activity activity, ILoginListener listener) {
        // With no host login set, the listener hears onCancel straight away, so callers always get
        // an answer.
        if (loginCallBack != null) {
            loginCallBack.onLogin(activity, listener);
        } else if (listener != null) {
            listener.onCancel();
        }
    }

    public ILetoShareListener getShareListener() {
        return shareListener;
    }

    public void setShareListener(ILetoShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public ILetoApiEventListener getApiEventListener() {
        return apiEventListener;
    }

    public void setApiEventListener(ILetoApiEventListener apiEventListener) {
        this.apiEventListener = apiEventListener;
    }

    public ILetoAdRewardListener getLetoAdRewardListener() {
        return letoAdRewardListener;
    }

    public void setLetoAdRewardListener(ILetoAdRewardListener listener) {
        this.letoAdRewardListener = listener;
    }

    public ILetoCustomerServiceListener getLetoCustomerServiceListener() {
        return letoCustomerServiceListener;
    }

    public void setLetoCustomerServiceListener(ILetoCustomerServiceListener listener) {
        this.letoCustomerServiceListener = listener;
    }

    /**
     * Null unless a non-null value was passed to init.
     */
    public IMintage getThirdpartyMintage() {
        return thirdpartyMintage;
    }

    public ISignin getThirdpartySignin() {
        return thirdpartySignin;
    }

    public IWithdraw getThirdpartyWithdraw() {
        return thirdpartyWithdraw;
    }
}
