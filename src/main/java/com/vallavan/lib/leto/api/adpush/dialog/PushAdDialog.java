/*
 * Runs a pushed-app task inside a dialog: download an APK, install it, open the app, then claim a
 * coin reward. The int taskStatus drives both the single button's label (through setStatus) and
 * what the guarded click listener does next. downloadApk streams the file to a temporary path on
 * an OkHttp thread, and an IProgressListener posts each update to the main looper. At 100 percent
 * the listener renames the file and starts the install. listenerInstall then waits for the package
 * broadcast, opens the app and moves to status 3, and onWindowFocusChanged unlocks the reward once
 * the app has been open long enough. If a feed ad is available, it is loaded through ApiContainer
 * when the dialog attaches and is shown below the task area.
 */
package com.vallavan.lib.leto.api.adpush.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallavan.lib.leto.api.ApiContainer;
import com.vallavan.lib.leto.api.adext.FeedAd;
import com.vallavan.lib.leto.api.adext.FeedAdView;
import com.vallavan.lib.leto.api.adpush.PushAppListener;
import com.vallavan.lib.leto.api.adpush.PushAppManager;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;
import com.vallavan.lib.leto.mgc.bean.AddCoinResultBean;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.leto.widget.ModalDialog;
import com.pelnefen.game.base.ad.AdPreloader;
import com.pelnefen.game.base.ad.bean.mgc.PushAdBean;
import com.pelnefen.game.base.bean.IntegralWallInfo;
import com.pelnefen.game.base.config.FileConfig;
import com.pelnefen.game.base.event.DataRefreshEvent;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.listener.IProgressListener;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.statistic.PushAppReportManager;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.FileUtil;
import com.pelnefen.game.base.util.IOUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.util.NetUtil;
import com.pelnefen.game.base.util.OkHttpUtil;
import com.pelnefen.game.base.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * A modal task dialog that also receives ApiContainer callbacks for its feed ad. Instances are
 * built with a PushAdBean and an optional PushAppListener, which is told the outcome only after
 * the reward has been claimed.
 */
@Keep
public class PushAdDialog extends Dialog implements ApiContainer.IApiResultListener {
    public static final String TAG = PushAdDialog.class.getSimpleName();
    /**
     * Reward amount, read once in initView from PushAppManager and sent unchanged to
     * MGCApiUtil.addCoin when the user claims at status 4.
     */
    int mCoinNum;
    private PushAdBean _adBean;
    View _dialogContainer;
    private ViewGroup _adContainer;
    ImageView _closeView;
    ImageView _iconView;
    TextView _titleView;
    TextView _tipView;
    TextView _nameView;
    ProgressBar _progressBar;
    TextView _buttonView;
    ImageView _buttonLayout;
    View _middleSepView;
    FrameLayout _extraContainer;
    View.OnClickListener _downloadListener;
    /**
     * Final APK path, derived from the download URL. Its existence is the check that gates every
     * install attempt.
     */
    String _apkFile;
    /**
     * Path the download is streamed into. It is deleted before each new download and renamed to
     * _apkFile when progress reaches 100.
     */
    String _apkTempFile;
    private ILetoContainer _letoContainer;
    AppConfig _appConfig;
    private ApiContainer _apiContainer;
    private PushAppListener _listener;
    private FeedAd _feedAd;
    String _ckey;
    int _adPlatformId;
    String _gameId;
    /**
     * Time the target app was last opened. onWindowFocusChanged compares against it to decide
     * whether the trial lasted five seconds.
     */
    long _openTimeStamp;
    IProgressListener _progressListener;
    /**
     * True while an open of the target app is pending. Only then does regaining focus at status 3
     * count as coming back from the trial.
     */
    boolean isOpenApp = false;
    boolean isDownLoading = false;
    /**
     * Becomes true only after addCoin succeeds. Until then the back button does nothing.
     */
    boolean _coinAdded = false;
    // 1 download, 2 install, 3 open, 4 claim reward, 5 reward claimed
    int taskStatus = 1;
    int _apkStatus = 0;
    int _integralWallType;
    /**
     * Keeps the latest install receiver so that its own onReceive can unregister it.
     */
    BroadcastReceiver installBroadcastReceiver;
    private int initStatus = 1;
    private Context _ctx;

    /**
     * Resolves the host container from the context, either directly or through a provider. If
     * neither applies, it builds a standalone ApiContainer with a fresh AppConfig from the channel
     * and user ids, and that ApiContainer then also serves as the container. initView must run
     * last because it reads _appConfig.
     */
    public PushAdDialog(Context context, PushAdBean ad, PushAppListener listener) {
        super(context);
        _listener = listener;

        if (context instanceof ILetoContainer) {
            _letoContainer = (ILetoContainer) context;
        } else if (context instanceof ILetoContainerProvider) {
            _letoContainer = ((ILetoContainerProvider) context).getLetoContainer();
        }
        if (_letoContainer != null) {
            _appConfig = _letoContainer.getAppConfig();
            _apiContainer = new ApiContainer(_letoContainer.getLetoContext(), this._appConfig, _letoContainer.getAdContainer());
        } else {
            _appConfig = new AppConfig(BaseAppUtil.getChannelID(context), LoginManager.getUserId(context));
            _apiContainer = new ApiContainer(context, null, null);
            _letoContainer = _apiContainer;
        }
        initView(ad, this._letoContainer);
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (_letoContainer != null) {
            _letoContainer.pauseContainer();
            if (_apiContainer != null && AdPreloader.getInstance(getContext()).isFeedAdAvailable()) {
                _apiContainer.loadFeedAd(this);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        _progressListener = null;
        _adBean = null;
        if (_feedAd != null && _apiContainer != null) {
            _apiContainer.destroyFeedAd(this, _feedAd.getAdId());
            _feedAd.destroy();
            _feedAd = null;
        }

        if (_apiContainer != null) {
            _apiContainer.destroy();
            _apiContainer = null;
        }
    }

    private void exit() {
        dismiss();
    }

    @Override
    public void onBackPressed() {
        if (_coinAdded) {
            exit();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Back from the opened app: five seconds of trial make the reward claimable.
        if (hasFocus && isOpenApp && taskStatus == 3) {
            // For example, returning after 3000 ms shows a toast and stays at status 3, so the
            // next focus gain checks again. Returning after 6000 ms moves to status 4, which is
            // the claim step.
            if (System.currentTimeMillis() - _openTimeStamp < 1000 * 5) {
                ToastUtil.showLong(getContext(), "\u8bd5\u7528\u65f6\u95f4\u4e0d\u591f");
            } else {
                taskStatus = 4;
                setStatus(taskStatus);
            }
        }
    }

    /**
     * Reads config and reward, derives the file paths, binds the views from the layout, sizes the
     * feed ad area and installs the listeners. It needs ad to be non-null because its download URL
     * is read immediately.
     */
    public void initView(PushAdBean ad, ILetoContainer container) {
        Context ctx = getContext();
        // The client key falls back to the current time in milliseconds when no config is present.
        // In that case _gameId stays null.
        if (_appConfig == null) {
            _ckey = String.valueOf(System.currentTimeMillis());
        } else {
            _ckey = _appConfig.mClientKey;
            _gameId = _appConfig.getAppId();
        }
        mCoinNum = PushAppManager.getInstance().getPushAppReward();
        _adBean = ad;
        _apkFile = FileConfig.getApkFilePath(ctx, _adBean.app_download_url);
        _apkTempFile = FileConfig.getApkFileTempPath(ctx, _adBean.app_download_url);
        _letoContainer = container;
        setContentView(MResource.getIdByName(ctx, "R.layout.leto_dialog_push_ad"));
        _extraContainer = (FrameLayout) findViewById(MResource.getIdByName(ctx, "R.id.extra_container"));
        _titleView = (TextView) findViewById(MResource.getIdByName(ctx, "R.id.title"));
        _closeView = (ImageView) findViewById(MResource.getIdByName(ctx, "R.id.close"));
        _tipView = (TextView) findViewById(MResource.getIdByName(ctx, "R.id.tip"));
        _nameView = (TextView) findViewById(MResource.getIdByName(ctx, "R.id.name"));
        _iconView = (ImageView) findViewById(MResource.getIdByName(ctx, "R.id.icon"));
        _progressBar = (ProgressBar) findViewById(MResource.getIdByName(ctx, "R.id.progressBar"));
        _buttonView = (TextView) findViewById(MResource.getIdByName(ctx, "R.id.btn_download"));
        _buttonLayout = (ImageView) findViewById(MResource.getIdByName(ctx, "R.id.donwloadLayout"));
        _middleSepView = findViewById(MResource.getIdByName(ctx, "R.id.middle_sep"));
        _dialogContainer = findViewById(MResource.getIdByName(ctx, "R.id.dialog_container"));
        // The extra container and its separator are shown only when a feed ad can be loaded;
        // otherwise both collapse with GONE.
        if (AdPreloader.getInstance(ctx).isFeedAdAvailable()) {
            _middleSepView.setVisibility(View.VISIBLE);
            _extraContainer.setVisibility(View.VISIBLE);
            DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
            boolean isLandscape = displayMetrics.widthPixels > displayMetrics.heightPixels;
            // In landscape, the dialog and ad area are widened to the ad width plus a 6 dp margin.
            // For example, a 600 px ad at density 2 gives 600 + 12 = 612 px.
            if (isLandscape) {
                Point adSize = AdPreloader.getInstance(ctx).getFeedAdSize();
                int adLeftMargin = DensityUtil.dip2px(ctx, 6);
                ViewGroup.LayoutParams layoutParams = _dialogContainer.getLayoutParams();
                layoutParams.width = adSize.x + adLeftMargin;
                _dialogContainer.setLayoutParams(layoutParams);
                layoutParams = _extraContainer.getLayoutParams();
                layoutParams.width = adSize.x + adLeftMargin;
                _extraContainer.setLayoutParams(layoutParams);
            }
        } else {
            _middleSepView.setVisibility(View.GONE);
            _extraContainer.setVisibility(View.GONE);
        }
        // One guarded click handler serves every step and chooses its action from taskStatus. It
        // always returns true.
        _downloadListener = new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                // Status 3 reopens the installed app, restarts the five-second trial clock and
                // reports the open.
                if (taskStatus == 3) {
                    BaseAppUtil.openAppByPackageName(getContext(), _adBean.packagename);
                    isOpenApp = true;
                    _openTimeStamp = System.currentTimeMillis();
                    IntegralWallInfo integralWallInfo = new IntegralWallInfo(_adBean.app_name, _adBean.packagename,
                            _apkStatus);
                    integralWallInfo.setAppId(_adBean.app_id);
                    PushAppReportManager.sendOpenApp(getContext(), _ckey, _gameId, _integralWallType, integralWallInfo);
                } else if (taskStatus == 2) {
                    // Status 2 retries the install only if the final APK exists. On Android 8 and
                    // later without install permission, it opens the unknown-sources settings
                    // instead. After the user grants the permission, a later tap at this status
                    // installs the APK and registers the install receiver.
                    isOpenApp = false;
                    File apkFile = new File(_apkFile);
                    if (apkFile.exists()) {
                        setStatus(2);
                        _buttonView.setText("\u5b89\u88c5");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !BaseAppUtil.isHasInstallPermissionWithO(getContext())) {
                            ToastUtil.s(getContext(), "\u8bf7\u5f00\u542f\u5b89\u88c5\u5e94\u7528\u6743\u9650");
                            Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
                            getContext().startActivity(intent);
                        } else {
                            BaseAppUtil.installApk(getContext(), new File(_apkFile));
                            listenerInstall(_adBean.packagename);
                        }
                    }
                } else if (taskStatus == 4) {
                    // Status 4 asks the server to add mCoinNum coins. The dialog's state changes
                    // only on success, so a failed request leaves it at status 4 and the user can
                    // claim again.
                    MGCApiUtil.addCoin(getContext(), "", mCoinNum,
                            "", 42, new HttpCallbackDecode<AddCoinResultBean>(getContext(), null) {

                                @Override
                                public void onDataSuccess(AddCoinResultBean data) {
                                    handleCoinAdded(data);
                                }

                                // Sets the final label directly, because setStatus has no case for
                                // 5. It marks the reward as added, tells EventBus subscribers to
                                // refresh their data, and records the package with PushAppManager.
                                // A failure while recording is swallowed, so the UI has already
                                // finished the task.
                                public void handleCoinAdded(AddCoinResultBean data) {
                                    _buttonView.setText("\u786e\u5b9a");
                                    taskStatus = 5;
                                    _coinAdded = true;

                                    EventBus.getDefault().post(new DataRefreshEvent());
                                    try {
                                        PushAppManager.getInstance();
                                        PushAppManager.savePushApp(getContext(), _adBean.packagename);
                                    } catch (Throwable t) {

                                    }
                                }


                                @Override
                                public void onFailure(String code, String msg) {
                                    super.onFailure(code, msg);
                                }
                            });
                } else if (taskStatus == 5) {
                    // Status 5 reports result 1 to the caller and closes the dialog.
                    if (_listener != null) {
                        _listener.onResult(1);
                    }
                    PushAdDialog.this.dismiss();
                } else if (taskStatus == 1) {
                    // Status 1 starts the download, but only with a network connection. On a
                    // non-wifi network the user must first confirm in a ModalDialog, and
                    // cancelling leaves the status unchanged.
                    isOpenApp = false;
                    if (NetUtil.isNetWorkConneted(getContext())) {
                        if (!NetUtil.getNetworkType(getContext()).equalsIgnoreCase("wifi")) {
                            final ModalDialog modalDialog = new ModalDialog(getContext());
                            modalDialog.setMessage("\u60a8\u73b0\u5728\u5904\u4e8e\u975eWIFI\u73af\u5883\u4e0b\uff0c\u4e0b\u8f7d\u5c06\u6d88\u8017\u4e00\u5b9a\u6d41\u91cf\uff0c\u662f\u5426\u7ee7\u7eed\uff1f");
                            modalDialog.setLeftButton("\u53d6\u6d88", null);
                            modalDialog.setRightButton("\u786e\u5b9a", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    _progressBar.setVisibility(View.VISIBLE);
                                    // The click listener is removed from the download layout for
                                    // the whole download so that repeat taps cannot start a second
                                    // one. abort restores it.
                                    _buttonLayout.setOnClickListener(null);
                                    downloadApk(getContext(), _adBean.app_download_url, _progressListener);
                                    IntegralWallInfo integralWallInfo = new IntegralWallInfo(_adBean.app_name, _adBean.packagename,
                                            _apkStatus);
                                    integralWallInfo.setAppId(_adBean.app_id);
                                    PushAppReportManager.sendDownloadStart(getContext(), _ckey, _gameId, _integralWallType, integralWallInfo);
                                }
                            });

                            modalDialog.setMessageTextColor("#666666");
                            modalDialog.setMessageTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                            modalDialog.setLeftButtonTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                            modalDialog.setRightButtonTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                            modalDialog.setLeftButtonTextColor("#999999");
                            modalDialog.setRightButtonTextColor("#FF9500");
                            modalDialog.show();
                        } else {
                            _progressBar.setVisibility(View.VISIBLE);
                            _buttonLayout.setOnClickListener(null);
                            downloadApk(getContext(), _adBean.app_download_url, _progressListener);
                            IntegralWallInfo integralWallInfo = new IntegralWallInfo(_adBean.app_name, _adBean.packagename,
                                    _apkStatus);
                            integralWallInfo.setAppId(_adBean.app_id);
                            PushAppReportManager.sendDownloadStart(getContext(), _ckey, _gameId, _integralWallType, integralWallInfo);

                        }
                    } else {
                        ToastUtil.s(getContext(), "\u7f51\u7edc\u4e0d\u901a\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5.");
                    }
                }
                return true;
            }
        };
        // Download callbacks arrive on OkHttp's thread. Each one therefore posts its work to the
        // main looper before touching any view.
        _progressListener = new IProgressListener() {
            @Override
            public void onProgressUpdate(final long progress, long downloaded, long total) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LetoTrace.d(TAG, "progress: " + progress);
                        try {
                            _progressBar.setProgress((int) progress);
                            _buttonView.setText(progress + "%");
                            // A known-length download reports 100 on its last chunk, for example
                            // 1,000,000 of 1,000,000 bytes. An unknown-length download reports 0
                            // while streaming and then a single 100 after the loop.
                            if (progress == 100) {
                                // Renames the temporary file to the final path. The existence
                                // check below then decides whether the task can move to status 2.
                                FileUtil.renameFile(_apkTempFile, _apkFile);
                                IntegralWallInfo integralWallInfo = new IntegralWallInfo(_adBean.app_name, _adBean.packagename,
                                        _apkStatus);
                                integralWallInfo.setAppId(_adBean.app_id);
                                PushAppReportManager.sendDownloadSucceed(ctx, _ckey, _gameId, _integralWallType, integralWallInfo);
                                // Attaches the step handler to the button text as well, so taps on
                                // it reach the status-2 branch.
                                _buttonView.setOnClickListener(_downloadListener);
                                File apkFile = new File(_apkFile);
                                if (apkFile.exists()) {
                                    taskStatus = 2;
                                    setStatus(taskStatus);
                                    _buttonView.setText("\u5b89\u88c5");
                                    // Without install permission on Android 8 and later, this
                                    // branch only shows a toast. The user has to tap again at
                                    // status 2, and that branch opens the settings.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !BaseAppUtil.isHasInstallPermissionWithO(ctx)) {
                                        ToastUtil.s(ctx, "\u8bf7\u5f00\u542f\u5b89\u88c5\u5e94\u7528\u6743\u9650");
                                    } else {
                                        BaseAppUtil.installApk(ctx, new File(_apkFile));
                                        listenerInstall(_adBean.packagename);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            @Override
            public void abort() {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LetoTrace.d(TAG,"download abort....");
                        try {
                            _progressBar.setProgress(0);
                            _progressBar.setVisibility(View.GONE);
                            _buttonView.setText("\u91cd\u65b0\u4e0b\u8f7d");
                            _buttonLayout.setOnClickListener(_downloadListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        _buttonLayout.setOnClickListener(_downloadListener);
    }

    /**
     * Maps statuses 1 to 4 to button labels. Status 5 and any other value leave the current text
     * unchanged.
     */
    public void setStatus(int currentTaskStatus) {
        switch (currentTaskStatus) {
            case 1:
                _buttonView.setText("\u7acb\u5373\u4e0b\u8f7d");
                break;
            case 2:
                _buttonView.setText("\u5b89\u88c5");
                break;
            case 3:
                _buttonView.setText("\u6253\u5f00");
                break;
            case 4:
                _buttonView.setText("\u9886\u53d6");
                break;
        }
    }

    /**
     * Waits for the package to be installed, then reports it and opens the app.
     */
    public void listenerInstall(final String packageName) {
        // Listens for both added and replaced packages, so installing over an existing copy also
        // completes the step. The package scheme is needed for these broadcasts to match.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        intentFilter.addDataScheme("package");
        installBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Package broadcasts carry the package name as the data URI's scheme-specific
                // part. Broadcasts for any other package are ignored, and the receiver stays
                // registered.
                if (intent.getData() == null || !packageName.equals(intent.getData().getSchemeSpecificPart())) {
                    return;
                }
                LetoTrace.d(TAG, "recv: install");
                try {
                    // Unregisters before doing the work so that one install is handled only once.
                    // A failure here is logged and does not block the steps below.
                    getContext().unregisterReceiver(installBroadcastReceiver);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                try {
                    IntegralWallInfo integralWallInfo = new IntegralWallInfo(_adBean.app_name, _adBean.packagename,
                            _apkStatus);
                    integralWallInfo.setAppId(_adBean.app_id);
                    PushAppReportManager.sendInstallSucceed(getContext(), _ckey, _gameId, _integralWallType, integralWallInfo);
                    // Starts the trial clock exactly as a manual open does. Moving to status 3
                    // makes the next focus gain check the five-second rule.
                    isOpenApp = true;
                    _openTimeStamp = System.currentTimeMillis();
                    BaseAppUtil.openAppByPackageName(getContext(), packageName);
                    PushAppReportManager.sendOpenApp(getContext(), _ckey, _gameId, _integralWallType, integralWallInfo);

                    taskStatus = 3;
                    setStatus(taskStatus);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

        };
        try {
            // If registration fails, the error is logged and the dialog never advances to status 3
            // on its own. The user can still tap at status 2 to retry the install.
            getContext().registerReceiver(installBroadcastReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override

    public void onApiSuccess(ApiContainer.ApiName api, Object data) {
        // For LOAD_FEED_AD, data is the Integer id of the loaded ad, which is used to look it up
        // in the ApiContainer.
        if (api == ApiContainer.ApiName.LOAD_FEED_AD) {
            int adId = ((Integer) data).intValue();
            _feedAd = _apiContainer.getFeedAd(adId);

            if (_feedAd != null) {
                FeedAdView adView = _feedAd.getView();
                if (adView != null) {
                    // Detaches the ad view from any earlier parent before adding it, because a
                    // view with a parent cannot be added again. It fills the container's width and
                    // wraps its height.
                    adView.removeFromSuperview();
                    _extraContainer.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    @Override
    public void onApiFailed(ApiContainer.ApiName api, boolean isTimeout) {

    }

    /**
     * Deletes any leftover temp file, then streams the URL body into _apkTempFile in 4096-byte
     * chunks and reports progress after each chunk. Any failure ends in progressListener.abort,
     * and a null listener is allowed.
     */
    public void downloadApk(Context context, String url, final IProgressListener progressListener) {
        isDownLoading = true;
        File tempFile = new File(_apkTempFile);
        if (tempFile.exists()) {
            tempFile.delete();
        }
        try {
            // Builds the request headers from the map that OkHttpUtil.parseJsonToMap returns for a
            // null input.
            Headers headers = Headers.of(OkHttpUtil.parseJsonToMap(null));
            Request request = new Request.Builder().headers(headers).url(url).build();
            OkHttpUtil.downLoadFile(request, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    if (progressListener != null) {
                        progressListener.abort();
                    }
                    isDownLoading = false;
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response != null && response.isSuccessful() && response.body() != null) {
                        InputStream in = null;
                        FileOutputStream out = null;
                        try {
                            File file = new File(_apkTempFile);
                            in = response.body().byteStream();
                            out = new FileOutputStream(file);
                            long total = response.body().contentLength();
                            long downloaded = 0;
                            int length;
                            byte[] bytes = new byte[4096];
                            // read returns -1 at end of stream. The condition also accepts 0, in
                            // which case nothing is written and the progress is reported again
                            // unchanged.
                            while ((length = in.read(bytes)) >= 0) {
                                out.write(bytes, 0, length);
                                downloaded += length;
                                // Progress is computed in float and truncated. For example, 2048
                                // of 8192 bytes gives 0.25 × 100 = 25. A missing length, where
                                // contentLength returns -1, gives 0.
                                int progress = total > 0 ? (int) (downloaded * 1.0f / total * 100) : 0;
                                if (progressListener != null) {
                                    progressListener.onProgressUpdate(progress, downloaded, total);
                                }
                            }
                            out.flush();
                            // This sends the single completion update for bodies without a known
                            // length, using the downloaded byte count as the total.
                            if (total <= 0 && progressListener != null) {
                                progressListener.onProgressUpdate(100, downloaded, downloaded);
                            }
                        } catch (IOException e) {
                            if (progressListener != null) {
                                progressListener.abort();
                            }
                        } finally {
                            isDownLoading = false;
                            IOUtil.closeAll(in, out);
                        }
                    } else {
                        // An unsuccessful HTTP status or an empty body also aborts without writing
                        // anything.
                        if (progressListener != null) {
                            progressListener.abort();
                        }
                    }

                }
            });
        } catch (Exception e) {
            // Catches synchronous failures before the call is queued, for example an invalid URL,
            // which OkHttp's Request.Builder rejects with IllegalArgumentException.
            isDownLoading = false;
            e.printStackTrace();
            if (progressListener != null) {
                progressListener.abort();
            }
        }
    }
}
