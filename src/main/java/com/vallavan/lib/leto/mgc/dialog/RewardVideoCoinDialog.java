/*
 * Shows a reward dialog that offers extra coins for watching a video, then grants the coins
 * through the platform's coin API or a third-party mintage service. The constructor picks a
 * container and ApiContainer, builds the views and starts a 3-second countdown; only after it ends
 * does the close icon appear. Attaching to the window pauses the container and loads a feed ad;
 * the video button then either closes the dialog or plays a video. A successful video runs
 * preAddCoin, doPreAddCoin, then addCoin or addThirdpartyCoin, ending in onCoinAdded or
 * onCoinAddFailed. Detaching reports the outcome through RewardVideoCallback, resumes the
 * container and frees the ad and ApiContainer.
 */
package com.vallavan.lib.leto.mgc.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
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
import com.vallavan.lib.leto.api.adext.ExtendedAdView;
import com.vallavan.lib.leto.api.adext.FeedAd;
import com.vallavan.lib.leto.api.adext.FeedAdView;
import com.vallavan.lib.leto.api.adext.subject.SubjectStyle1;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;
import com.vallavan.lib.leto.mgc.bean.AddCoinResultBean;
import com.vallavan.lib.leto.mgc.bean.CoinDialogScene;
import com.vallavan.lib.leto.mgc.bean.GetUserCoinResultBean;
import com.vallavan.lib.leto.mgc.bean.PreAddCoinResultBean;
import com.vallavan.lib.leto.mgc.model.MGCSharedModel;
import com.vallavan.lib.leto.mgc.thirdparty.IMintage;
import com.vallavan.lib.leto.mgc.thirdparty.MintageRequest;
import com.vallavan.lib.leto.mgc.thirdparty.MintageResult;
import com.vallavan.lib.leto.mgc.thirdparty.SigninRequest;
import com.vallavan.lib.leto.mgc.thirdparty.SigninResult;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;
import com.vallavan.lib.leto.mgc.util.MGCDialogUtil;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.utils.DeviceInfo;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.pelnefen.game.base.ad.BaseFeedAd;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.bean.LetoError;
import com.pelnefen.game.base.event.DataRefreshEvent;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.statistic.GameStatisticManager;
import com.pelnefen.game.base.statistic.StatisticEvent;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself with ApiContainer as the listener, so video and feed-ad outcomes arrive in
 * onApiSuccess and onApiFailed.
 */
@Keep
public class RewardVideoCoinDialog extends Dialog implements ApiContainer.IApiResultListener {
    FrameLayout _extra_container;
    ViewGroup _adContainer;
    public CoinDialogScene _dialogScene;
    ExtendedAdView _view;
    SubjectStyle1 _subjectStyle1;
    Context _ctx;
    protected View _rootView;
    /**
     * Coin amount passed in by the caller; the grant flow uses the server's add_coins value, not
     * this one.
     */
    protected int _coin;
    /**
     * Multiplier shown on the video button; 1 or less turns that button into a plain close button.
     */
    protected int _videoRatio;
    protected boolean _customLogic;
    protected boolean _baseCoinAdded;
    /**
     * Sum of every newCoins value passed to onCoinAdded; reported to the callback on detach.
     */
    protected int _totalCoinAdded;
    private int _addCoinRatio;
    protected Handler _handler;
    protected AdConfig _adConfig;
    private FrameLayout _extraContainer;
    private ImageView _iconView;
    private ImageView _backIconView;
    private FeedAd _extAd;

    private Bitmap _iconBitmap;

    /**
     * Leto container
     */
    protected ILetoContainer _letoContainer;
    protected BaseFeedAd _feedAd;
    private TextView _titleLabel;
    private View _myCoinContainer;
    private TextView _btnVideo;
    private ImageView _btnClose;
    private TextView _myCoinLabel;
    private AppConfig _appConfig;
    private ApiContainer _apiContainer;
    /**
     * Set to true here, so detaching resumes the paused container unless this flag is cleared.
     */
    private boolean _shouldResumeContainer = true;
    private TextView _closeCountdownLabel;
    /**
     * Seconds left before the close icon appears; the countdown runnable decrements it once per
     * second.
     */
    private int _secondLeft = 3;
    /**
     * Set by onCoinAdded; until then onBackPressed does nothing, so back cannot dismiss the dialog
     * before coins are granted.
     */
    private boolean _coinAdded;
    /**
     * Receives onExit each time the dialog leaves the window; may be null.
     */
    private RewardVideoCallback _callback;

    /**
     * Resources
     */
    private String _loading;
    private String _confirm;
    private String _close;
    private String _leto_mgc_dollar;
    private String _leto_mgc_video_coin_failed;
    private String _leto_mgc_video_add_coin_failed;
    private String _leto_mgc_view_video;
    private String _leto_mgc_get_now;
    /**
     * Becomes true when SHOW_VIDEO succeeds and false again on a user-caused API failure;
     * getScene, the statistics event and onExit all read it.
     */
    protected boolean _videoViewed;
    /**
     * When true the video button calls close() instead of showVideo().
     */
    private boolean _videoAsClose;

    public RewardVideoCoinDialog(@NonNull Context context, String title, int coin, int videoRatio, CoinDialogScene dialogScene, RewardVideoCallback callback) {
        // Resolves the dialog theme by name at runtime rather than through a generated R constant.
        super(context, MResource.getIdByName(context, "R.style.LetoCustomDialog"));
        _coin = coin;
        _videoRatio = videoRatio;
        // Must exist before initView, which posts the countdown runnable on it.
        _handler = new Handler();
        _ctx = context;
        _callback = callback;

        // Takes the container from the context itself or from a provider; if neither gives one, a
        // standalone ApiContainer built from the context serves as the container.
        if (context instanceof ILetoContainer) {
            _letoContainer = (ILetoContainer) context;
        } else if (context instanceof ILetoContainerProvider) {
            _letoContainer = ((ILetoContainerProvider) context).getLetoContainer();
        }

        if (_letoContainer != null) {
            _appConfig = _letoContainer.getAppConfig();
            _apiContainer = new ApiContainer(_letoContainer.getLetoContext(), _appConfig, _letoContainer.getAdContainer());
        } else {
            // Without a container, the config is built from the channel id and the logged-in user
            // id.
            _appConfig = new AppConfig(BaseAppUtil.getChannelID(context), LoginManager.getUserId(context));
            _apiContainer = new ApiContainer(context);
            _letoContainer = _apiContainer;
        }
        _dialogScene = dialogScene;
        // Runs before setTitle and the label updates below, because those fields are only assigned
        // inside initView.
        initView(context);
        _loading = context.getString(MResource.getIdByName(context, "R.string.loading"));
        _confirm = context.getString(MResource.getIdByName(context, "R.string.confirm"));
        _close = context.getString(MResource.getIdByName(context, "R.string.close"));
        _leto_mgc_dollar = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_dollar"));
        _leto_mgc_video_coin_failed = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_video_coin_failed"));
        _leto_mgc_video_add_coin_failed = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_video_add_coin_failed"));
        _leto_mgc_view_video = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_view_video"));
        _leto_mgc_get_now = context.getString(MResource.getIdByName(context, "R.string.leto_mgc_get_now"));

        setTitle(title);
        // Shows the raw coin count first; updateButtons then replaces it with the formatted coin
        // and yuan text once the coin config is ready.
        _myCoinLabel.setText(String.valueOf(MGCSharedModel.myCoin));
        updateButtons();
    }

    public void initView(Context context) {
        // Inflates with a null parent, so the layout's root LayoutParams are not applied until
        // setContentView attaches it.
        _rootView = LayoutInflater.from(context).inflate(
                MResource.getIdByName(context, "R.layout.leto_mgc_dialog_reward_video_coin"), null);

        _extraContainer = (FrameLayout) _rootView.findViewById(MResource.getIdByName(context, "R.id.extra_container"));
        _iconView = (ImageView) _rootView.findViewById(MResource.getIdByName(context, "R.id.icon"));
        _backIconView = (ImageView) _rootView.findViewById(MResource.getIdByName(context, "R.id.icon_back"));
        _titleLabel = (TextView) _rootView.findViewById(MResource.getIdByName(context, "R.id.title"));
        _myCoinContainer = _rootView.findViewById(MResource.getIdByName(context, "R.id.my_coin_container"));
        _btnVideo = (TextView) _rootView.findViewById(MResource.getIdByName(context, "R.id.video"));
        _btnClose = (ImageView) _rootView.findViewById(MResource.getIdByName(context, "R.id.close"));

        _myCoinLabel = (TextView) _rootView.findViewById(MResource.getIdByName(context, "R.id.my_coin"));
        _closeCountdownLabel = (TextView) _rootView.findViewById(MResource.getIdByName(context, "R.id.close_countdown"));

        // The guarded listener's return value of true is passed back to ClickGuard after each
        // handled click.
        _btnVideo.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                if (_videoAsClose) {
                    close();
                } else {
                    showVideo();
                }
                return true;
            }
        });
        // The close icon stays hidden until the countdown runnable reaches zero.
        _btnClose.setVisibility(View.INVISIBLE);
        _btnClose.setOnClickListener(new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                close();
                return true;
            }
        });

        _closeCountdownLabel.setVisibility(View.VISIBLE);
        _closeCountdownLabel.setText(String.valueOf(_secondLeft));
        // First tick fires after one second; with _secondLeft at 3 the close icon appears about
        // three seconds after the dialog is built.
        _handler.postDelayed(_closeCountdownRunnable, 1000);

        // For example, a ratio of 3 gives the label text "看视频金币X3"; ratios of 0 or 1 show the
        // close text and remove the button's compound drawables.
        if (_videoRatio <= 1) {
            _videoAsClose = true;
            _btnVideo.setText("关闭");
            _btnVideo.setCompoundDrawables(null, null, null, null);
        } else {
            String text = String.format("看视频金币X%d", _videoRatio);
            _btnVideo.setText(text);
        }

        /**
         * show my coins
         */
        _myCoinContainer.setVisibility(View.VISIBLE);
        if (MGCSharedModel.isCoinConfigInited()) {
            // Shows coins and their yuan value; for example 1000 coins at a coinRmbRatio of 10000
            // reads "1000 ≈ 0.10元". When the config is not ready, the count is fetched from the
            // server instead.
            _myCoinLabel.setText(String.format("%d ≈ %.02f元", MGCSharedModel.myCoin, MGCSharedModel.myCoin / (float) MGCSharedModel.coinRmbRatio));
        } else {
            refreshMyCoin();
        }

        setContentView(_rootView);
        // Allows a touch outside the dialog to cancel it, which also ends in onDetachedFromWindow
        // and the callback.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Sets the window width to the device width on the attributes object taken from the
        // window.
        lp.width = DeviceInfo.getWidth(context);
    }

    @Override
    public void onApiSuccess(ApiContainer.ApiName apiName, Object result) {
        LetoTrace.d("preAddCoin", "video end ......");
        // A finished video marks the video as viewed before preAddCoin, so getScene reports the
        // video scene to the server.
        if (apiName == ApiContainer.ApiName.SHOW_VIDEO) {
            _videoViewed = true;
            preAddCoin();
        } else if (apiName == ApiContainer.ApiName.LOAD_FEED_AD) {
            // For LOAD_FEED_AD the result is an ad id, unboxed here and used to fetch the FeedAd
            // from the container.
            int id = (int) result;
            _extAd = _apiContainer.getFeedAd(id);
            if (_extAd != null) {
                FeedAdView adView = _extAd.getView();
                if (adView != null) {
                    // An Android view can have only one parent, so the ad view is detached from
                    // any earlier parent before being added to the extra container.
                    adView.removeFromSuperview();
                    _extraContainer.addView(adView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    @Override
    public void onApiFailed(ApiContainer.ApiName apiName, boolean userAction) {
        // Only failures caused by the user change state: the viewed flag is cleared, any loading
        // dialog is closed and a toast asks for the full video. Failures not caused by the user
        // are ignored here.
        if(userAction) {
            _videoViewed = false;
            DialogUtil.dismissDialog();
            ToastUtil.s(_ctx, _ctx.getString(MResource.getIdByName(_ctx, "R.string.leto_mgc_need_view_video_complete")));

        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (_letoContainer == null) {
            exitWithMsg(_leto_mgc_video_coin_failed);
        } else {
            // Pauses the container while the dialog shows; onDetachedFromWindow resumes it.
            _letoContainer.pauseContainer();
            // The loaded ad arrives asynchronously in onApiSuccess as LOAD_FEED_AD.
            _apiContainer.loadFeedAd(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (_callback != null) {
            // Runs on every detach, whether coins were granted or not, with the viewed flag and
            // the total granted so far.
            _callback.onExit(_videoViewed, _totalCoinAdded);
        }
        if (_letoContainer != null && _shouldResumeContainer)
            _letoContainer.resumeContainer();
        // Releases the ad through the container first, then the ad itself, and clears the field so
        // a second detach skips it.
        if (_extAd != null && _apiContainer != null) {
            _apiContainer.destroyFeedAd(this, _extAd.getAdId());
            _extAd.destroy();
            _extAd = null;
        }

        if (_apiContainer != null) {
            // After this, showVideo and setAdContainer do nothing because _apiContainer is null.
            _apiContainer.destroy();
            _apiContainer = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (_coinAdded) {
            exit();
        }
    }

    protected void close() {
        dismiss();
    }

    /**
     * Repeats the button and coin-label setup from initView, so the label reflects the shared coin
     * model once the constructor finishes.
     */
    private void updateButtons() {

        if (_videoRatio <= 1) {
            _videoAsClose = true;
            _btnVideo.setText("关闭");
            _btnVideo.setCompoundDrawables(null, null, null, null);
        } else {
            String text = String.format("看视频金币X%d", _videoRatio);
            _btnVideo.setText(text);
        }

        /**
         * show my coins
         */
        _myCoinContainer.setVisibility(View.VISIBLE);
        if (MGCSharedModel.isCoinConfigInited()) {
            _myCoinLabel.setText(String.format("%d ≈ %.02f元", MGCSharedModel.myCoin, MGCSharedModel.myCoin / (float) MGCSharedModel.coinRmbRatio));
        } else {
            refreshMyCoin();
        }
    }

    private void refreshMyCoin() {
        Context context = getContext();
        // Fetches the user's coins from the server; the success handler formats
        // MGCSharedModel.myCoin and coinRmbRatio, not fields of the returned bean.
        MGCApiUtil.getUserCoin(context, new HttpCallbackDecode<GetUserCoinResultBean>(context, null) {

            @Override
            public void onDataSuccess(GetUserCoinResultBean data) {
                refreshCoinLabel(data);
            }

            public void refreshCoinLabel(GetUserCoinResultBean data) {
                _myCoinLabel.setText(String.format("%d ≈ %.02f元", MGCSharedModel.myCoin, MGCSharedModel.myCoin / (float) MGCSharedModel.coinRmbRatio));
            }
        });
    }

    public void setTitle(String title) {
        _titleLabel.setText(title);
    }

    private void exit() {
        dismiss();
    }

    private void exitWithMsg(String msg) {
        // Closes any loading dialog, shows the message, then dismisses this dialog, which triggers
        // onDetachedFromWindow and the callback.
        DialogUtil.dismissDialog();
        ToastUtil.s(getContext(), msg);
        exit();
    }

    private void doThirdpartySignin(int extraCoin) {
        Context context = getContext();
        DialogUtil.showDialog(context, _loading);
        IMintage mintage = Leto.getInstance().getThirdpartyMintage();
        // No mintage service or a non-positive amount fails at once with the add-coin error;
        // otherwise the result decides between onCoinAdded and onCoinAddFailed.
        if (mintage == null || extraCoin <= 0) {
            onCoinAddFailed(_leto_mgc_video_add_coin_failed);
        } else {
            mintage.requestMintage(context, new MintageRequest(context, _appConfig.getAppId(), extraCoin) {
                @Override
                public void notifyMintageResult(MintageResult mintageResult) {
                    if (mintageResult.getErrCode() == 0) {
                        int myCoins = mintageResult.getCoin();
                        onCoinAdded(myCoins);
                    } else {
                        onCoinAddFailed(_leto_mgc_video_add_coin_failed);
                    }
                }
            });
        }
    }

    /**
     * Grants coins through the third-party mintage service. An error code of 0 counts as success
     * and passes the result's coin value to onCoinAdded; any other code, a missing service or a
     * non-positive amount ends the dialog with the add-coin error.
     */
    private void addThirdpartyCoin(int coins) {
        Context context = getContext();
        DialogUtil.showDialog(context, _loading);
        IMintage mintage = Leto.getInstance().getThirdpartyMintage();
        if (mintage == null || coins <= 0) {
            onCoinAddFailed(_leto_mgc_video_add_coin_failed);
        } else {
            mintage.requestMintage(context, new MintageRequest(context, _appConfig.getAppId(), coins) {
                @Override
                public void notifyMintageResult(MintageResult mintageResult) {
                    if (mintageResult.getErrCode() == 0) {
                        int myCoins = mintageResult.getCoin();
                        onCoinAdded(myCoins);
                    } else {
                        onCoinAddFailed(_leto_mgc_video_add_coin_failed);
                    }
                }
            });
        }
    }

    private void onCoinAddFailed(String message) {
        exitWithMsg(message);
    }

    /**
     * Records the grant and shows the shared count plus newCoins as a plain number; for example
     * 100 held and 30 granted shows "130".
     */
    private void onCoinAdded(int newCoins) {
        _coinAdded = true;
        _totalCoinAdded += newCoins;
        String text = String.valueOf(MGCSharedModel.myCoin + newCoins);
        _myCoinLabel.setText(text);
        // Only the PLAY_GAME scene reports statistics: the watched-video event with _addCoinRatio
        // as the multiplier, or the plain event with 1.
        if (_dialogScene == CoinDialogScene.PLAY_GAME) {
            if (_videoViewed)
                report(StatisticEvent.LETO_SIGN_LOOKVIDEOGETCOINS.ordinal(), newCoins, _addCoinRatio);
            else
                report(StatisticEvent.LETO_SIGN_GETCOINS.ordinal(), newCoins, 1);
        }
        DialogUtil.dismissDialog();

        IMintage mintage = Leto.getInstance().getThirdpartyMintage();
        boolean thirdpartyCoin = MGCSharedModel.thirdpartyCoin;
        // Third-party grants are also reported to the platform with the scene code and the granted
        // amount.
        if (thirdpartyCoin && mintage != null) {
            int scene = getScene();
            MGCApiUtil.reportThirdpartyMintage(getContext(), _appConfig.getAppId(), 0, newCoins, scene);
        }


        // Tells other screens, through EventBus, that coin data changed.
        EventBus.getDefault().post(new DataRefreshEvent());
    }

    private int getScene() {
        // The scene code depends on both the dialog scene and whether the video was viewed, so the
        // same dialog sends different scenes before and after a video.
        return CoinDialogScene.getScene(_dialogScene, _videoViewed);
    }

    private void preAddCoin() {

        // In the SIGN_IN scene with a third-party sign-in service, the sign-in must succeed before
        // coins are requested; a null result or non-zero error code ends the dialog with the
        // sign-in failure text.
        if (_dialogScene == CoinDialogScene.SIGN_IN && Leto.getInstance().getThirdpartySignin() != null) {
            Leto.getInstance().getThirdpartySignin().requestSignin(_ctx, new SigninRequest(_ctx) {
                @Override
                public void notifySigninResult(SigninResult result) {
                    try {
                        if (result != null && result.getErrCode() == 0) {
                            doPreAddCoin();
                        } else {
                            onCoinAddFailed(_ctx.getResources().getString(MResource.getIdByName(_ctx, "R.string.leto_mgc_signin_fail")));
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            doPreAddCoin();
        }
    }

    private void doPreAddCoin() {
        Context context = getContext();
        DialogUtil.showDialog(context, _loading);
        // The channel id serves as the app id when the config has none or an empty one.
        String appId = BaseAppUtil.getChannelID(context);

        // Asks the server how many coins to grant. The server's add_coins value then goes to
        // third-party mintage when thirdpartyCoin is on and a mintage service exists, or else to
        // addCoin together with the server's coin token.
        MGCApiUtil.preAddCoin(context, _appConfig == null || TextUtils.isEmpty(_appConfig.getAppId()) ? appId : _appConfig.getAppId(), 0, 0, getScene(), new HttpCallbackDecode<PreAddCoinResultBean>(context, null) {

            @Override
            public void onDataSuccess(PreAddCoinResultBean data) {
                handlePreAddCoinResult(data);
            }

            public void handlePreAddCoinResult(PreAddCoinResultBean data) {
                if (data != null) {
                    final int coin = data.getAdd_coins();
                    int coins_multiple = data.getCoins_multiple();
                    IMintage mintage = Leto.getInstance().getThirdpartyMintage();
                    boolean thirdpartyCoin = MGCSharedModel.thirdpartyCoin;
                    if (thirdpartyCoin && mintage != null)
                        addThirdpartyCoin(coin);
                    else
                        addCoin(data.getCoins_token(), coin);
                } else {
                    onCoinAddFailed(_leto_mgc_video_coin_failed);
                }
            }


            // A failed request or a null result closes the dialog with the video-coin failure
            // text.
            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                onCoinAddFailed(_leto_mgc_video_coin_failed);
            }
        });
    }

    private void addCoin(final String token, final int coin) {
        final Context context = getContext();
        // Sends the channel id, amount, server token, scene code and _coinOrderId, which stays 0
        // unless setCoinOrderId ran first.
        MGCApiUtil.addCoin(context, BaseAppUtil.getChannelID(context), coin, token, getScene(), _coinOrderId, new HttpCallbackDecode<AddCoinResultBean>(context, null) {

            @Override
            public void onDataSuccess(AddCoinResultBean data) {
                handleAddCoinResult(data);
            }

            public void handleAddCoinResult(AddCoinResultBean data) {
                // The amount passed on is the add_coins value from the response, not the requested
                // coin argument.
                if (data != null) {
                    onCoinAdded(data.getAdd_coins());
                } else {
                    onCoinAddFailed(_leto_mgc_video_add_coin_failed);
                }
            }

            @Override
            public void onFailure(String code, String msg) {

                super.onFailure(code, msg);
                // Hitting the coin limit shows a dedicated dialog whose click closes this one.
                // Other failures close with the server message in PLAY_GAME, or with sign-in fail
                // text when that message is empty, and with the generic add-coin text in other
                // scenes.
                if (!TextUtils.isEmpty(code) && code.equalsIgnoreCase(LetoError.MGC_COIN_LIMIT)) {
                    DialogUtil.dismissDialog();
                    MGCDialogUtil.showCoinLimit(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            exit();
                        }
                    });
                } else if (_dialogScene == CoinDialogScene.PLAY_GAME) {
                    if (TextUtils.isEmpty(msg)) {
                        msg = _ctx.getResources().getString(MResource.getIdByName(_ctx, "R.string.leto_mgc_signin_fail"));
                    }
                    onCoinAddFailed(msg);
                } else {
                    onCoinAddFailed(_leto_mgc_video_add_coin_failed);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Posts a refresh event when the request finishes, whatever its outcome.
                EventBus.getDefault().post(new DataRefreshEvent());
            }
        });
    }

    /**
     * Logs a coin event with the app config's keys; without a config nothing is sent.
     */
    private void report(int id, int coin, int multi) {
        if (_appConfig == null)
            return;
        GameStatisticManager.statisticCoinLog(getContext(), _appConfig.getAppId(), id, _appConfig.getClientKey(), _appConfig.getPackageType(), _appConfig.getMgcGameVersion(),
                MGCSharedModel.shouldShowCoinFloat(getContext()), coin, 0, multi, _appConfig.getCompact(), 0);
    }

    private void showVideo() {
        if (_apiContainer != null) {
            // The outcome returns in onApiSuccess or onApiFailed under SHOW_VIDEO.
            _apiContainer.showVideo(this);
        }
    }

    private Runnable _closeCountdownRunnable = new Runnable() {

        @Override
        public void run() {
            // With _secondLeft at 3, the label shows 2, then 1, then hides while the close icon
            // appears; the runnable reposts itself only while the count is above zero.
            _secondLeft -= 1;
            if (_secondLeft > 0) {
                _closeCountdownLabel.setText(String.valueOf(_secondLeft));
                _handler.postDelayed(_closeCountdownRunnable, 1000);
            } else {
                _closeCountdownLabel.setVisibility(View.INVISIBLE);
                _btnClose.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Stores the container and forwards it to the ApiContainer only while that still exists, that
     * is, before the dialog detaches.
     */
    public void setAdContainer(ViewGroup container) {
        _adContainer = container;
        if (_apiContainer != null) {
            _apiContainer.setAdContainer(_adContainer);
        }
    }

    /**
     * Sets the level or pass id the coins are for; the coin request sends it.
     */
    public void setCoinOrderId(int coinOrderId) {
        _coinOrderId = coinOrderId;
    }

    /**
     * Sets the credit of the scene event the coins are for.
     */
    public void setCredit(int credit) {
        // Stored on the dialog; the coin requests here do not send it.
        _credit = credit;
    }

    private int _coinOrderId;
    private int _credit;

    /**
     * Implemented by the caller; onDetachedFromWindow calls it with the viewed flag and the sum of
     * all granted amounts, which is 0 when nothing was granted.
     */
    public interface RewardVideoCallback {
        /**
         * The dialog closed: whether the video was watched, and the coins given.
         */
        void onExit(boolean videoViewed, int coin);
    }

}
