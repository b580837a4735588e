/*
 * Shows a full-screen prompt that walks the user through downloading, installing and opening a
 * promoted app, then trying it for five seconds to earn a coin reward. One int, status, drives the
 * flow: 1 download, 2 install, 3 open, 4 claim, 5 done. The single guarded click handler on
 * downloadLayout branches on it, and the download progress callback, the install broadcast
 * receiver and onResume move it forward. setupViews derives the starting status from whether the
 * package is installed or the APK is already on disk, and it must run after setContentView because
 * it binds every view. Every exit returns result, status and reward to the caller through
 * setResult with code 128, and an optional feed ad is loaded into extraContainer and released on
 * destroy or on a layout rebuild.
 */
package com.vallavan.lib.leto.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallavan.lib.leto.api.ApiContainer;
import com.vallavan.lib.leto.api.adext.FeedAd;
import com.vallavan.lib.leto.api.adext.FeedAdView;
import com.vallavan.lib.leto.api.adpush.PushAppManager;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.mgc.bean.AddCoinResultBean;
import com.vallavan.lib.leto.mgc.util.MGCApiUtil;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.widget.ClickGuard;
import com.vallavan.lib.leto.widget.ModalDialog;
import com.pelnefen.game.base.ad.AdPreloader;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.ad.bean.mgc.PushAdBean;
import com.pelnefen.game.base.bean.IntegralWallInfo;
import com.pelnefen.game.base.config.FileConfig;
import com.pelnefen.game.base.event.DataRefreshEvent;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.listener.IProgressListener;
import com.pelnefen.game.base.statistic.PushAppReportManager;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.FileUtil;
import com.pelnefen.game.base.util.GlideUtil;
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
 * Implements IApiResultListener so that the ApiContainer created in setupViews reports the loaded
 * feed ad back through onApiSuccess.
 */
public class PushAppActivity extends Activity implements ApiContainer.IApiResultListener{
    public static final String TAG = PushAppActivity.class.getSimpleName();
    TextView titleView;
    TextView tipView;
    ImageView closeView;
    ImageView iconView;
    TextView nameView;
    ProgressBar progressBar;
    TextView adActionView;
    FrameLayout downloadLayout;
    String appId;
    int reportSource;
    String clientKey;
    long openTimeMillis;
    boolean appOpened = false;
    boolean coinAdded;
    private PushAdBean pushAdBean;
    AppConfig appConfig;
    String apkFilePath;
    private int reward;
    private int initialStatus = 1; //初始化状态
    /**
     * Current step of the flow, from 1 to 5; button text and click behaviour both follow it, and
     * it is sent back to the caller as the "status" extra.
     */
    int status = 1;
    /**
     * Sent in every IntegralWallInfo report: 0 when nothing is on the device, 1 when the APK file
     * exists but is not installed, 2 when the package is already installed; it is only computed in
     * setupViews.
     */
    int installStatus = 0; //上报安装状态
    /**
     * Set for the span of one download request and read by onConfigurationChanged, which uses it
     * to keep the progress bar and the disabled button after a rebuild.
     */
    boolean downloading = false;
    AdConfig adConfig;
    private FeedAd feedAd;
    private ApiContainer apiContainer;

    FrameLayout extraContainer;
    View.OnClickListener guardedClickListener;
    IProgressListener progressListener;
    /**
     * Downloads are written here and renamed to apkFilePath only at 100%, so setupViews never
     * mistakes a partial file for a finished APK.
     */
    String apkTempFilePath;
    BroadcastReceiver installReceiver;
    /**
     * Request code for the unknown-sources settings screen; onActivityResult matches on it to
     * retry the install.
     */
    int installRequestCode = 9;

    View middleSeparator;
    View dialogContainer;

    @Keep
    public static void start(Context context, AdConfig adConfig, PushAdBean pushAdBean, AppConfig config) {
        Intent starter = new Intent(context, PushAppActivity.class);
        starter.putExtra("mgc_ad_bean", pushAdBean);
        starter.putExtra("ad_config", adConfig);
        starter.putExtra("app_config", config);
        ((Activity) context).startActivityForResult(starter, 128);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putSerializable("mgc_ad_bean", pushAdBean);
        outState.putParcelable("ad_config", adConfig);
        outState.putParcelable("app_config", appConfig);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int lastStatus = status;
        CharSequence lastTitle = titleView.getText();
        CharSequence lastActionText = adActionView.getText();
        int lastProgress = progressBar.getProgress();
        // Runs before setupViews, which creates a new ApiContainer and loads a new feed ad;
        // releasing first keeps only one ad alive.
        releaseAds();
        setContentView(MResource.getIdByName(this, "R.layout.leto_activity_push_ad"));
        setupViews();
        // setupViews recomputed status from package and disk state, so restoring the saved value
        // keeps a step such as 4 (claim) that disk state cannot express.
        status = lastStatus;
        titleView.setText(lastTitle);
        adActionView.setText(lastActionText);
        // setupViews hid the bar and attached the click listener. A running download still posts
        // to the progressBar and adActionView fields, which now point at the new views, so showing
        // the bar and removing the listener keep the UI consistent and block a second download.
        if (downloading) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(lastProgress);
            downloadLayout.setOnClickListener(null);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LetoTrace.d(TAG, "onCreate");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        Bundle param = intent.getExtras();
        // Without the ad bean the screen has nothing to show, so it returns result 0 at once;
        // initialStatus is still its default 1 and reward is still 0 because setupViews has not
        // run.
        pushAdBean = (PushAdBean) param.getSerializable("mgc_ad_bean");
        if (pushAdBean == null) {
            LetoTrace.d(TAG, "force to finish");
            Intent resultIntent = new Intent();
            resultIntent.putExtra("result", 0);
            resultIntent.putExtra("status", initialStatus);
            resultIntent.putExtra("type", 0);
            resultIntent.putExtra("reward", reward);
            setResult(128, resultIntent);
            finish();
            return;
        }
        // Either config may be null; setupViews handles a null appConfig with a fallback client
        // key.
        adConfig = param.getParcelable("ad_config");
        appConfig = param.getParcelable("app_config");
        // The layout must be in place before setupViews, which looks up every view by resource
        // name.
        setContentView(MResource.getIdByName(PushAppActivity.this, "R.layout.leto_activity_push_ad"));

        setupViews();
    }

    /**
     * Binds views and listeners, starts the feed-ad load and computes the starting status. It runs
     * from onCreate and again from onConfigurationChanged.
     */
    public void setupViews() {
        if (appConfig == null) {
            // Without an app config the report key falls back to the current time in milliseconds
            // and appId stays null in every report.
            clientKey = String.valueOf(System.currentTimeMillis());
        } else {
            clientKey = appConfig.mClientKey;
            appId = appConfig.getAppId();
        }
        // Read fresh on each setup, so the title and the coin claim use the manager's current
        // reward.
        reward = PushAppManager.getInstance().getPushAppReward();
        extraContainer = findViewById(MResource.getIdByName(this, "R.id.extra_container"));
        titleView = findViewById(MResource.getIdByName(this, "R.id.title"));
        closeView = findViewById(MResource.getIdByName(this, "R.id.close"));
        tipView = findViewById(MResource.getIdByName(this, "R.id.tip"));
        nameView = findViewById(MResource.getIdByName(this, "R.id.name"));
        iconView = findViewById(MResource.getIdByName(this, "R.id.icon"));
        progressBar = findViewById(MResource.getIdByName(this, "R.id.progressBar"));
        adActionView = findViewById(MResource.getIdByName(this, "R.id.btn_download"));
        downloadLayout = findViewById(MResource.getIdByName(this, "R.id.donwloadLayout"));
        middleSeparator = findViewById(MResource.getIdByName(this, "R.id.middle_sep"));
        dialogContainer = findViewById(MResource.getIdByName(this, "R.id.dialog_container"));

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent();
                // The caller only sees success (result 1) once the coin claim has moved status to
                // 5.
                resultIntent.putExtra("result", status==5 ? 1 : 0);
                resultIntent.putExtra("status", status);
                resultIntent.putExtra("type", 0);
                resultIntent.putExtra("reward", reward);
                setResult(128, resultIntent);
                finish();
            }
        });

        // Passing this as the listener routes the feed-ad load result to onApiSuccess, which
        // places the ad view in extraContainer.
        apiContainer = new ApiContainer(this, null, extraContainer);
        apiContainer.loadFeedAd(this);

        GlideUtil.loadRoundedCorner(this, pushAdBean.app_icon, iconView, 18);
        nameView.setText(pushAdBean.app_name);
        // The five-second trial shown here matches the 1000 * 5 ms threshold checked in onResume.
        titleView.setText(Html.fromHtml("打开试玩<font color='#F77A30'>" + 5 + "</font>秒钟，领取<font color='#F77A30'>" + reward + "</font>金币"));

        // Stays hidden until a download starts.
        progressBar.setVisibility(View.GONE);

        guardedClickListener = new ClickGuard.GuardedOnClickListener() {
            @Override
            public boolean onClicked() {
                Context context = PushAppActivity.this;
                if (status == 3) {
                    // A deeplink takes priority over launching by package name.
                    if (!TextUtils.isEmpty(pushAdBean.deeplink_url)) {
                        try {
                            Uri uri = Uri.parse(pushAdBean.deeplink_url);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            ToastUtil.s(context, "看来你没有安装对应app");
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("result", status==5 ? 1 : 0);
                            resultIntent.putExtra("status", status);
                            resultIntent.putExtra("type", 0);
                            resultIntent.putExtra("reward", reward);
                            setResult(128, resultIntent);
                            finish();
                        }
                    } else {
                        BaseAppUtil.openAppByPackageName(context, pushAdBean.packagename);
                    }

                    // Marks the app as opened and records when, so onResume can measure the trial
                    // time on return.
                    appOpened = true;
                    openTimeMillis = System.currentTimeMillis();
                    IntegralWallInfo appInfo = new IntegralWallInfo(pushAdBean.app_name, pushAdBean.packagename, installStatus);
                    appInfo.setAppId(pushAdBean.app_id);
                    PushAppReportManager.sendOpenApp(context, clientKey, appId, reportSource, appInfo);
                } else if (status == 2) {
                    // Install is retried only if the final APK is still on disk. On Android O and
                    // later without install permission it opens the unknown-sources settings
                    // instead, and onActivityResult resumes the install.
                    appOpened = false;
                    if(new File(apkFilePath).exists()){
                        updateButtonText(2);
                        adActionView.setText("安装");
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !BaseAppUtil.isHasInstallPermissionWithO(context))
                        {

                            ToastUtil.s(context, "请开启安装应用权限");
                            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                            startActivityForResult(intent, installRequestCode);
                        } else {
                            BaseAppUtil.installApk(PushAppActivity.this, new File(apkFilePath));
                            //监听安装状态
                            registerInstallReceiver(pushAdBean.packagename);
                        }
                    }
                } else if (status == 4) {
                    //领取金币
                    MGCApiUtil.addCoin(PushAppActivity.this, "", reward, "", 42, new HttpCallbackDecode<AddCoinResultBean>(PushAppActivity.this, null) {
                        @Override
                        public void onDataSuccess(AddCoinResultBean data) {
                            onCoinAdded(data);
                        }

                        public void onCoinAdded(AddCoinResultBean data){
                            adActionView.setText("确定");
                            status = 5;
                            coinAdded = true;
                            // Subscribers to DataRefreshEvent are told that the coin balance
                            // changed.
                            EventBus.getDefault().post(new DataRefreshEvent());
                            try{
                                // Any error while recording the app is swallowed so the claim
                                // still counts as complete.
                                PushAppManager.getInstance().savePushApp(PushAppActivity.this, pushAdBean.packagename);
                            } catch (Throwable e){}
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            super.onFailure(code, msg);
                        }
                    });
                } else if (status == 5) {
                    // The final tap closes the screen with result 1 after the reward has been
                    // claimed.
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("result", 1);
                    resultIntent.putExtra("status", status);
                    resultIntent.putExtra("reward", reward);
                    setResult(128, resultIntent);
                    finish();
                } else if (status == 1) {
                    appOpened = false;
                    // Downloading needs a connection; on a non-WiFi network it first asks the user
                    // to confirm data usage, and cancelling leaves status 1 untouched.
                    if (NetUtil.isNetWorkConneted(context)) {
                        if (!NetUtil.getNetworkType(context).equalsIgnoreCase("wifi")) {
                            ModalDialog dialog = new ModalDialog(context);
                            dialog.setMessage("您现在处于非WIFI环境下，下载将消耗一定流量，是否继续？");
                            dialog.setLeftButton("取消", null);
                            dialog.setRightButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    // Removing the click listener blocks a second download until
                                    // the progress callback or abort puts it back.
                                    downloadLayout.setOnClickListener(null);
                                    downloadApk(context, pushAdBean.app_download_url, progressListener);
                                    IntegralWallInfo appInfo = new IntegralWallInfo(pushAdBean.app_name, pushAdBean.packagename, installStatus);
                                    appInfo.setAppId(pushAdBean.app_id);
                                    PushAppReportManager.sendDownloadStart(context, clientKey, appId, reportSource, appInfo);
                                }
                            });
                            dialog.setMessageTextColor("#666666");
                            dialog.setMessageTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                            dialog.setLeftButtonTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                            dialog.setRightButtonTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                            dialog.setLeftButtonTextColor("#999999");
                            dialog.setRightButtonTextColor("#FF9500");
                            dialog.show();
                        } else {
                            // On WiFi the download starts at once with the same steps as the
                            // confirmed dialog path.
                            progressBar.setVisibility(View.VISIBLE);
                            downloadLayout.setOnClickListener(null);
                            downloadApk(context, pushAdBean.app_download_url, progressListener);
                            IntegralWallInfo appInfo = new IntegralWallInfo(pushAdBean.app_name, pushAdBean.packagename, installStatus);
                            appInfo.setAppId(pushAdBean.app_id);
                            PushAppReportManager.sendDownloadStart(context, clientKey, appId, reportSource, appInfo);
                        }
                    } else {
                        ToastUtil.s(context, "网络不通，请检查网络后重试.");
                    }
                }


                return true;
            }
        };

        // The callbacks arrive on the OkHttp worker thread, so each posts its view updates to the
        // main looper.
        progressListener = new IProgressListener() {
            @Override
            public void onProgressUpdate(final long progress, long downloaded, long total) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        LetoTrace.d(TAG, "progress: " + progress);
                        try {
                            progressBar.setProgress((int) progress);
                            adActionView.setText("正在下载(" + progress + "%)");
                            // At 100 the temp file is renamed to the final path, success is
                            // reported and taps are enabled again. If the renamed file exists,
                            // status moves to 2 and an install starts immediately, with the same
                            // permission check as a manual install tap.
                            if (progress == 100) {
                                FileUtil.renameFile(apkTempFilePath, apkFilePath);
                                IntegralWallInfo appInfo = new IntegralWallInfo(pushAdBean.app_name, pushAdBean.packagename, installStatus);
                                appInfo.setAppId(pushAdBean.app_id);
                                PushAppReportManager.sendDownloadSucceed(PushAppActivity.this, clientKey, appId, reportSource, appInfo);
                                downloadLayout.setOnClickListener(guardedClickListener);
                                if(new File(apkFilePath).exists()){
                                    status = 2;
                                    updateButtonText(status);
                                    adActionView.setText("安装");
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !BaseAppUtil.isHasInstallPermissionWithO(PushAppActivity.this))
                                    {

                                        ToastUtil.s(PushAppActivity.this, "请开启安装应用权限");
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                        startActivityForResult(intent, installRequestCode);
                                    } else {
                                        BaseAppUtil.installApk(PushAppActivity.this, new File(apkFilePath));
                                        //监听安装状态
                                        registerInstallReceiver(pushAdBean.packagename);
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
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        LetoTrace.d(TAG, "download abort....");
                        try {
                            progressBar.setProgress(0);
                            progressBar.setVisibility(View.GONE);
                            adActionView.setText("重新下载");
                            downloadLayout.setOnClickListener(guardedClickListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };

        // Taps are enabled only after both listeners exist, because the download branch passes
        // progressListener to downloadApk.
        downloadLayout.setOnClickListener(guardedClickListener);

        // Both paths are derived from the download URL, so the same ad finds the same files on a
        // later visit.
        apkFilePath = FileConfig.getApkFilePath(this, pushAdBean.app_download_url);
        apkTempFilePath = FileConfig.getApkFileTempPath(this, pushAdBean.app_download_url);
        // Picks the starting step: an installed package goes to open (3) with installStatus 2; an
        // existing APK file goes to install (2) with installStatus 1; anything else goes to
        // download (1) with installStatus 0. The second condition reduces to "file exists and
        // package not installed".
        if (BaseAppUtil.isInstallApp(this, pushAdBean.packagename)) {
            initialStatus = 3;
            installStatus = 2;
        } else if (!(new File(apkFilePath) == null || !new File(apkFilePath).exists() || BaseAppUtil.isInstallApp(this, pushAdBean.packagename))) {
            initialStatus = 2;
            installStatus = 1;
        } else {
            initialStatus = 1;
            installStatus = 0;
        }
        status = initialStatus;

        updateButtonText(initialStatus);

        // The feed-ad area and its separator are shown only when preloading of feed ads is
        // enabled, and are hidden otherwise.
        if(AdPreloader.getInstance(this).isFeedAdEnabled()){
            middleSeparator.setVisibility(View.VISIBLE);
            extraContainer.setVisibility(View.VISIBLE);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // In landscape, the dialog and the ad container are both sized to the feed ad width
            // plus 6dp converted to pixels, so the dialog matches the ad beside it.
            boolean isLandscape = dm.widthPixels > dm.heightPixels;
            if(isLandscape){
                Point point = AdPreloader.getInstance(this).getFeedAdSize();
                int width = point.x;
                int leftRightMargin = DensityUtil.dip2px(this, 6);
                ViewGroup.LayoutParams layoutParams = dialogContainer.getLayoutParams();
                layoutParams.width = width + leftRightMargin;
                dialogContainer.setLayoutParams(layoutParams);
                layoutParams = extraContainer.getLayoutParams();
                layoutParams.width = width + leftRightMargin;
                extraContainer.setLayoutParams(layoutParams);
            }
        } else {
            middleSeparator.setVisibility(View.GONE);
            extraContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (pushAdBean != null) {

        } else {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LetoTrace.d(TAG, "onResume");
        if (pushAdBean != null) {
            // appOpened is set by the open tap and by the install receiver, and it is never
            // cleared here, so every resume in status 3 checks the elapsed time again.
            if (appOpened ) {
                if (status == 3) {
                    // 五秒以后才算成功
                    if (System.currentTimeMillis() - openTimeMillis < 1000 * 5) {
                        status = 3;
                        ToastUtil.showLong(this, "试用时间不够");
                    } else {
                        status = 4;
                        titleView.setText(Html.fromHtml("恭喜获得<font color='#F77A30'>" + reward + "</font>金币"));
                    }
                    updateButtonText(status);
                }
            } else if (BaseAppUtil.isInstallApp(this, pushAdBean.packagename)){
                updateButtonText(status);
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        LetoTrace.d(TAG, "onStart");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LetoTrace.d(TAG, "onDestroy");
        progressListener = null;
        // Clearing the bean makes later onResume calls skip all their work.
        pushAdBean = null;
        releaseAds();
    }

    /**
     * Destroys the feed ad through the container before destroying the container. Both fields are
     * nulled, so a second call from onDestroy after onConfigurationChanged does nothing.
     */
    private void releaseAds() {
        if(feedAd != null && apiContainer != null){
            apiContainer.destroyFeedAd(this, feedAd.getAdId());
            feedAd.destroy();
            feedAd = null;
        }
        if(apiContainer != null){
            apiContainer.destroy();
            apiContainer = null;
        }
    }

    /**
     * Status 5 and unknown values fall to default and leave the text alone, so the confirm text
     * set by the claim callback stays visible.
     */
    public void updateButtonText(int status) {
        switch (status) {
            case 1:
                adActionView.setText("立即下载");
                break;
            case 2:
                adActionView.setText("安装");
                break;
            case 3:
                adActionView.setText("打开");
                break;
            case 4:
                adActionView.setText("领取");
                break;
            default:
                break;
        }
    }


    /**
     * Streams the APK to the temp path on OkHttp's thread and reports through listener. Progress
     * updates, abort and the downloading flag are the only links back to the activity.
     */
    public void downloadApk(Context context, String downloadUrl, final IProgressListener listener) {
        downloading = true;
        // A stale temp file from an earlier attempt is deleted so the new bytes are not mixed with
        // old ones.
        if (new File(apkTempFilePath).exists()) {
            new File(apkTempFilePath).delete();
        }

        try {

            // The header map is built from a null JSON argument.
            Headers headers = Headers.of(OkHttpUtil.parseJsonToMap(null));
            Request request = new Request.Builder()
                    .headers(headers)
                    .url(downloadUrl)
                    .build();
            OkHttpUtil.downLoadFile(request, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.abort();
                    }
                    downloading = false;
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // An HTTP error or an empty body is treated like a network failure: the flag
                    // is cleared and the UI is reset through abort.
                    if (response == null || !response.isSuccessful() || response.body() == null) {
                        downloading = false;
                        if (listener != null) {
                            listener.abort();
                        }
                        return;
                    }

                    InputStream is = null;
                    byte[] buf = new byte[4096];
                    int len = 0;
                    FileOutputStream fos = null;
                    // 下载的临时文件
                    File file = new File(apkTempFilePath);

                    try {
                        is = response.body().byteStream();
                        fos = new FileOutputStream(file);
                        long total = response.body().contentLength();
                        long current = 0;
                        while ((len = is.read(buf)) >= 0) {
                            fos.write(buf, 0, len);
                            current += len;
                            // Percent of the declared length, truncated to int; for example, 4096
                            // of 10240 bytes gives 40. When the length is unknown (total <= 0) it
                            // stays 0 for the whole transfer.
                            int prog = total > 0 ? (int) (current * 1.0f / total * 100) : 0;

                            if (listener != null) {
                                listener.onProgressUpdate(prog, current, total);
                            }
                        }
                        fos.flush();
                        // With an unknown length no update ever reached 100, so one final 100 is
                        // sent; that triggers the rename and install in the listener.
                        if (total <= 0 && listener != null) {
                            listener.onProgressUpdate(100, current, current);
                        }
                    } catch (IOException e) {
                        if (listener != null) {
                            listener.abort();
                        }
                    } finally {
                        // The flag is cleared and both streams are closed whether the copy ended
                        // normally or failed.
                        downloading = false;
                        IOUtil.closeAll(is, fos);
                    }
                }
            });

        } catch (Exception e) {
            downloading = false;
            e.printStackTrace();
            if (listener != null) {
                listener.abort();
            }
        }
    }

    /**
     * Watches for the given package being added or replaced. When it appears, the receiver reports
     * the install, opens the app and moves status to 3 with a fresh open time, so onResume can
     * grant the trial on return.
     */
    public void registerInstallReceiver(final String packageName) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addDataScheme("package");
        installReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                // Package broadcasts carry the package name as the scheme-specific part of the
                // data URI; broadcasts for any other package are ignored.
                if (intent.getData() == null || !packageName.equals(intent.getData().getSchemeSpecificPart())) {
                    return;
                }
                LetoTrace.d(TAG, "recv: install");
                try{
                    // The receiver unregisters on its first match, so later broadcasts for the
                    // same package are not handled twice.
                    unregisterReceiver(installReceiver);
                } catch (Throwable e){
                    e.printStackTrace();
                }

                try {
                    IntegralWallInfo appInfo = new IntegralWallInfo(pushAdBean.app_name, pushAdBean.packagename, installStatus);
                    appInfo.setAppId(pushAdBean.app_id);
                    PushAppReportManager.sendInstallSucceed(PushAppActivity.this, clientKey, appId, reportSource, appInfo);
                    appOpened = true;
                    openTimeMillis = System.currentTimeMillis();
                    BaseAppUtil.openAppByPackageName(PushAppActivity.this, packageName);
                    PushAppReportManager.sendOpenApp(PushAppActivity.this, clientKey, appId, reportSource, appInfo);
                    // Opening the app here counts as the trial start, which skips the manual open
                    // tap.
                    status = 3;
                    updateButtonText(status);
                }catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
        try {
            registerReceiver(installReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the unknown-sources settings with RESULT_OK retries the install; any
        // other result leaves status 2 so the user can tap install again.
        if (requestCode == installRequestCode && resultCode == RESULT_OK) {
            if (!TextUtils.isEmpty(apkFilePath)) {
                File f = new File(apkFilePath);
                if (f != null && f.exists()) {
                    BaseAppUtil.installApk(this, f);
                    registerInstallReceiver(pushAdBean.packagename);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        LetoTrace.d(TAG, "onBackPressed ");
    }

    @Override
    public void onApiSuccess(ApiContainer.ApiName apiName, Object result) {
        if(apiName == ApiContainer.ApiName.LOAD_FEED_AD){
            int adId = (int) result;
            feedAd = apiContainer.getFeedAd(adId);
            if (feedAd != null) {
                FeedAdView adView = feedAd.getView();
                if (adView != null) {
                    adView.removeFromSuperview();
                    extraContainer.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    @Override
    public void onApiFailed(ApiContainer.ApiName apiName, boolean isShow) {
    }

}
