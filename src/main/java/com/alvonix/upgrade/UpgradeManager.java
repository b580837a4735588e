/*
 * Checks the update service for a newer build and decides whether to prompt, download silently or
 * stay quiet. It then downloads the package, merges patch packages and hands the result to the
 * installer. A singleton created through a holder class registers itself with EventBus, so
 * download progress events can update the progress sheet. Callers set the context with setContext,
 * then call requestUpgradeInfo, which stores the activity weak reference that the download,
 * full-package and patch steps all require. Two flags keep the work in order: a new check is
 * refused while a check or a download is running, and every subscription goes into one
 * CompositeDisposable that clearRequests disposes.
 */
package com.alvonix.upgrade;

import com.alvonix.calendar.R;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.ProgressBar;

import com.letv.shared.widget.LeBottomSheet;
import com.alvonix.upgrade.event.CheckUpgradeInfoEvent;
import com.alvonix.upgrade.event.EventDownloadProgress;
import com.alvonix.upgrade.net.RequestUtils;
import com.alvonix.upgrade.net.UpgradeRetrofitHelper;
import com.alvonix.upgrade.response.ApkInfo;
import com.alvonix.upgrade.response.ApkInfoModel;
import com.alvonix.upgrade.response.UpgradeInfo;
import com.alvonix.upgrade.tools.NetWorkUtils;
import com.alvonix.upgrade.tools.ToastUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class UpgradeManager {
    /**
     * Used for network, version and preference lookups; it must be set before requestUpgradeInfo,
     * whose first step reads it.
     */
    private Context mContext;
    /**
     * True from the start of a check until its stream terminates; a second check in the meantime
     * is answered with code -3.
     */
    private boolean isRequested = false;
    /**
     * True while a download stream runs: set before the request and cleared in doFinally. A check
     * in the meantime gets code -6.
     */
    private boolean isDownloading = false;
    /**
     * Set only by requestUpgradeInfo; the other entry points return early while it is null or its
     * activity has been collected.
     */
    private WeakReference<Activity> vActivity = null;

    /**
     * Assigned together with mProgressDialog for visible downloads; progress events write into it.
     */
    private ProgressBar mDownloadProgressBar;
    private LeBottomSheet mProgressDialog;
    /**
     * Holds every check, download and patch subscription so that clearRequests can dispose them
     * together.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Registering here means the single instance receives progress events from its creation until
     * clearRequests unregisters it; nothing in this class registers it again.
     */
    private UpgradeManager() {
        // register eventbus
        EventBus.getDefault().register(this);
    }

    /**
     * Returns the single shared instance; the first call creates it and registers it with
     * EventBus.
     */
    public static UpgradeManager getInstance() {
        return UpdateApkHelper.INSTANCE;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Holder idiom: the JVM initializes INSTANCE once, when getInstance first touches this class,
     * without explicit locking.
     */
    private static class UpdateApkHelper {
        private final static UpgradeManager INSTANCE = new UpgradeManager();
    }

    /**
     * Checks the service for a newer version and acts on the answer. manual marks a check started
     * by the user, which on Wi-Fi shows the dialog instead of downloading silently. patchUpgrade
     * is passed to RequestUtils.getParams to build the query.
     */
    public void requestUpgradeInfo(Activity activity, final boolean manual, final boolean patchUpgrade) {
        Log.d("Calendar.Upgrade", "requestUpgradeInfo : manual = " + manual + ",isDebug = " + UpgradeUtils.UPGRADE_DEBUG);
        vActivity = new WeakReference<Activity>(activity);
        // Guards run in this order, so with no network the result is code -5 even when a check or
        // a download is already running.
        if (!NetWorkUtils.isNetworkAvailable(mContext)) {
            EventBus.getDefault().post(new CheckUpgradeInfoEvent(-5));
            Log.d("Calendar.Upgrade", "network is invalid");
            return;
        }

        if (isRequested) {
            EventBus.getDefault().post(new CheckUpgradeInfoEvent(-3));
            Log.d("Calendar.Upgrade", "already has a request");
            return;
        }

        if (isDownloading) {
            EventBus.getDefault().post(new CheckUpgradeInfoEvent(-6));
            Log.d("Calendar.Upgrade", "is downloading");
            return;
        }

        // Cleared in doFinally on success, empty completion, error or disposal, so a check that
        // ends always lets the next one through.
        isRequested = true;
        // Passes each named parameter to the service call. packageType is parsed with
        // Integer.valueOf, so a missing or non-numeric value throws here, before any request
        // starts.
        final HashMap<String, String> params = RequestUtils.getParams(patchUpgrade);
        Disposable checkDisposable = UpgradeRetrofitHelper.getUpgradeInfo().getUpdate(
                params.get("packageName"),
                params.get("apkVersion"),
                params.get("deviceType"),
                params.get("deviceId"),
                params.get("model"),
                params.get("region"),
                params.get("user-prefer-language"),
                params.get("_ak"),
                params.get("_time"),
                params.get("externalChannel"),
                Integer.valueOf(params.get("packageType")),
                RequestUtils.getSign()
        )
                .filter(new Predicate<UpgradeInfo>() {
                    @Override
                    public boolean test(UpgradeInfo upgradeInfo) throws Exception {
                        // Throwing instead of returning false sends an invalid reply to the error
                        // consumer below, carrying the service errNo.
                        boolean result = upgradeInfo.isValid();
                        if (!result) {
                            throw new UpgradeException(upgradeInfo.errNo);
                        }
                        return result;
                    }
                })
                .map(new Function<UpgradeInfo, ApkInfo>() {
                    @Override
                    public ApkInfo apply(UpgradeInfo upgradeInfo) {
                        return upgradeInfo.apkInfo;
                    }
                })
                .filter(new Predicate<ApkInfo>() {
                    // Compares the server version string, as an integer, with the installed
                    // version code. For example, 120 against 118 passes, while 118 against 118
                    // posts code -1 and ends the stream empty.
                    @Override
                    public boolean test(ApkInfo apkInfo) throws Exception {
                        //check version code
                        boolean isNewVersion = Integer.valueOf(apkInfo.getApkVersion()) > RequestUtils.getVersionCode(mContext);
                        Log.d("Calendar.Upgrade", "newVersion=" + apkInfo.getApkVersion() + ",currentVersion=" + RequestUtils.getVersionCode(mContext) + ",isNewVersion=" + isNewVersion);
                        if (!isNewVersion) {
                            EventBus.getDefault().post(new CheckUpgradeInfoEvent(-1));
                        }
                        return isNewVersion;
                    }
                })
                .map(new Function<ApkInfo, ApkInfoModel>() {
                    // Derives the local file name from the download URL. For a URL ending in
                    // /calendar.apk, the file becomes EXTERNAL_DOWNLOAD_CACHE joined with
                    // calendar.apk by plain string concatenation.
                    @Override
                    public ApkInfoModel apply(ApkInfo apkInfo) throws Exception {
                        //parse the fileName
                        String apkName = URLUtil.guessFileName(apkInfo.getFileUrl(), null, null);
                        File apkFile = new File(UpgradeUtils.EXTERNAL_DOWNLOAD_CACHE + apkName);
                        // An unusable name aborts with code 3003, which reaches the error
                        // consumer.
                        if (apkName == null) {
                            ToastUtils.showShort(mContext, R.string.parse_file_name_failed);
                            Log.d("Calendar.Upgrade", "Parse file name fail.");
                            throw new UpgradeException(3003);
                        }
                        ApkInfoModel apkInfoModel = new ApkInfoModel();
                        apkInfoModel.apkInfo = apkInfo;
                        // The same path serves as either the full package or the patch, so exactly
                        // one of apkFile and patchFile is non-null.
                        apkInfoModel.patchUpgrade = UpgradeUtils.isPatch(apkInfo);
                        apkInfoModel.apkFile = apkInfoModel.patchUpgrade ? null : apkFile;
                        apkInfoModel.patchFile = apkInfoModel.patchUpgrade ? apkFile : null;
                        return apkInfoModel;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        isRequested = false;
                    }
                })
                .subscribe(new Consumer<ApkInfoModel>() {
                    @Override
                    public void accept(ApkInfoModel model) throws Exception {
                        // The result is dropped if the activity is gone, since the dialogs need
                        // it.
                        if (vActivity == null || vActivity.get() == null) {
                            return;
                        }
                        ApkInfo apkInfo = model.apkInfo;
                        String newVersion = apkInfo.getApkVersion();

                        String lastNotifyVersionCode = UpgradeUtils.getLastNotifyVersion(mContext);
                        // A version not yet announced is recorded first, so later checks for the
                        // same version go through needShowUpgradeDialog instead.
                        if (!newVersion.equals(lastNotifyVersionCode)) {
                            //记录已经提示版本信息
                            UpgradeUtils.saveVersionInfo(mContext, newVersion);

                            // On Wi-Fi an automatic check downloads without any screen and without
                            // installing. A manual check, or any check on another connection,
                            // shows the dialog and resets the stored notify count to 0.
                            if (NetWorkUtils.isWifi(mContext)) {
                                //wifi
                                if (manual) {
                                    //显示dialog并重置提示次数
                                    UpgradeDialogUtils.showUpgradeDialogWithStyle(vActivity, mContext, model);
                                    //手动升级，则重置已提示次数
                                    UpgradeUtils.saveTimeStampWithNotifyTimes(mContext, 0);
                                } else {
                                    //静默下载
                                    executeDownloadTask(model, true, false);
                                }
                            } else {
                                //手机网络，且版本不同则弹框提示
                                UpgradeDialogUtils.showUpgradeDialogWithStyle(vActivity, mContext, model);
                                //重置已提示次数
                                UpgradeUtils.saveTimeStampWithNotifyTimes(mContext, 0);
                            }
                        } else if (UpgradeUtils.needShowUpgradeDialog(mContext, manual)) {
                            //版本相同，检测是否需要弹框提示
                            UpgradeDialogUtils.showUpgradeDialogWithStyle(vActivity, mContext, model);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("Calendar.Upgrade", "upgrade failed " + throwable.getMessage());
                        // Failures, including the thrown UpgradeException codes, are reported as
                        // code -2, but only while the activity is alive.
                        if (vActivity != null && vActivity.get() != null) {
                            EventBus.getDefault().post(new CheckUpgradeInfoEvent(-2));
                        }
                        throwable.printStackTrace();
                    }
                });
        mCompositeDisposable.add(checkDisposable);
    }

    /**
     * Downloads the package named by model and, when installImmediate is set, installs it, merging
     * a patch first. silentDownload hides the progress sheet and all toasts.
     */
    public void executeDownloadTask(final ApkInfoModel model, final boolean silentDownload, final boolean installImmediate) {
        Log.d("Calendar.Upgrade", "executeDownloadTask");
        if (vActivity == null || vActivity.get() == null) return;

        // The storage and cache-directory checks fail quietly for silent downloads and with a
        // toast otherwise; isDownloading stays false on these exits.
        if (!UpgradeUtils.isExternalStorageAvailable()) {
            if (!silentDownload) {
                ToastUtils.showShort(vActivity.get(), R.string.agree_permission_before_download);
            }
            return;
        }
        if (!UpgradeUtils.checkDownloadFiles()) {
            if (!silentDownload) {
                ToastUtils.showShort(vActivity.get(), R.string.download_file_failed);
            }
            return;
        }

        // Copies at the target paths are deleted before the download starts, so only bytes from
        // this download end up there.
        if (model.patchFile != null && model.patchFile.exists()) {
            //删除合并文件
            model.patchFile.delete();
        }
        if (model.apkFile != null && model.apkFile.exists()) {
            //删除安装包
            model.apkFile.delete();
        }

        final ApkInfo apkInfo = model.apkInfo;
        // Set before the progress sheet and the request are created, and reset in doFinally
        // whether the download succeeds, fails or is disposed.
        isDownloading = true;
        if (!silentDownload) {
            mProgressDialog = UpgradeDialogUtils.getDownloadDialog(vActivity.get());
            mDownloadProgressBar = mProgressDialog.getProgressBar();
        }
        Disposable downloadDisposable = UpgradeRetrofitHelper.downloadApk()
                .fetch(apkInfo.getFileUrl())
                .filter(new Predicate<Response<ResponseBody>>() {
                    @Override
                    public boolean test(Response<ResponseBody> response) throws Exception {
                        // Only 200 and 206 count as success; any other status, such as 404, throws
                        // code 3001 so that the error consumer cleans up.
                        if (response.code() != 200 && response.code() != 206) {
                            Log.d("Calendar.Upgrade", "file remote route not found");
                            throw new UpgradeException(3001);
                        }
                        return true;
                    }
                })
                .map(new Function<Response<ResponseBody>, File>() {
                    @Override
                    public File apply(Response<ResponseBody> response) throws Exception {
                        try {
                            // Streams the whole body into the patch path or the package path; any
                            // write failure is rethrown as code 3002.
                            File file = model.patchUpgrade ? model.patchFile : model.apkFile;
                            BufferedSink sink = Okio.buffer(Okio.sink(file));
                            sink.writeAll(response.body().source());
                            sink.close();
                            return file;
                        } catch (Exception e) {
                            throw new UpgradeException(3002);
                        }
                    }
                })
                .doOnNext(new Consumer<File>() {
                    // Closes the progress sheet once the file is written, before the result
                    // reaches the consumer on the main thread.
                    @Override
                    public void accept(File file) throws Exception {
                        if (mProgressDialog != null) {
                            mProgressDialog.disappear();
                        }
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        isDownloading = false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        Log.i("Calendar.Upgrade", "downloadApk success");
                        // A patch goes through patchFile, which installs only if installImmediate
                        // is set; a full package is installed here only when requested, and
                        // otherwise it stays on disk.
                        if (model.patchUpgrade) {
                            //需要合并
                            patchFile(model, installImmediate);
                        } else {
                            //安装包，判断是否需要立即安装
                            if (installImmediate) {
                                UpgradeUtils.installApk(vActivity.get(), model.apkFile);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A partial full package is removed after a failure, and the user sees a
                        // toast unless the download was silent.
                        if (model.apkFile != null && model.apkFile.exists()) {
                            model.apkFile.delete();
                        }
                        if (!silentDownload) {
                            ToastUtils.showShort(mContext, R.string.download_file_failed);
                        }
                        if (mProgressDialog != null) {
                            mProgressDialog.disappear();
                        }
                        Log.d("Calendar.Upgrade", "download file failed : throwable = " + throwable.getMessage());
                        throwable.printStackTrace();
                    }
                });
        mCompositeDisposable.add(downloadDisposable);
    }

    /**
     * Delivered on the main thread, it updates only while a visible download's sheet is showing. A
     * progress of 42 sets the bar to 42 and the title to the downloading text followed by (42%).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadProgress(EventDownloadProgress event) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            int progress = event.getDownload().getProgress();
            mDownloadProgressBar.setProgress(progress);
            mProgressDialog.getTitle().setText(mContext.getResources().getString(R.string.downloading_new_version) + "(" + progress + "%)");
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Unregisters from EventBus and disposes every pending check, download and patch stream; clear
     * leaves the container usable for new subscriptions.
     */
    public void clearRequests() {
        EventBus.getDefault().unregister(this);

        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * Fallback after a failed patch merge. It asks for the full package (patch flag false), keeps
     * only a newer version and downloads it silently, installing it when installImmediate is set.
     * It skips the isRequested and isDownloading guards, posts no events and only logs errors.
     */
    public void requestFullUpgradeInfo(final boolean installImmediate) {
        if (vActivity == null || vActivity.get() == null) return;
        final HashMap<String, String> params = RequestUtils.getParams(false);
        Disposable reloadDisposable = UpgradeRetrofitHelper.getUpgradeInfo().getUpdate(
                params.get("packageName"),
                params.get("apkVersion"),
                params.get("deviceType"),
                params.get("deviceId"),
                params.get("model"),
                params.get("region"),
                params.get("user-prefer-language"),
                params.get("_ak"),
                params.get("_time"),
                params.get("externalChannel"),
                Integer.valueOf(params.get("packageType")),
                RequestUtils.getSign())
                .filter(new Predicate<UpgradeInfo>() {
                    @Override
                    public boolean test(UpgradeInfo upgradeInfo) throws Exception {
                        boolean result = upgradeInfo.isValid();
                        if (!result) {
                            throw new UpgradeException(upgradeInfo.errNo);
                        }
                        return result;
                    }
                })
                .map(new Function<UpgradeInfo, ApkInfo>() {
                    @Override
                    public ApkInfo apply(UpgradeInfo upgradeInfo) {
                        return upgradeInfo.apkInfo;
                    }
                })
                .filter(new Predicate<ApkInfo>() {
                    @Override
                    public boolean test(ApkInfo apkInfo) throws Exception {
                        //check version code
                        boolean isNewVersion = Integer.valueOf(apkInfo.getApkVersion()) > RequestUtils.getVersionCode(mContext);
                        Log.d("Calendar.Upgrade", "newVersion=" + apkInfo.getApkVersion() + ",currentVersion=" + RequestUtils.getVersionCode(mContext) + ",isNewVersion=" + isNewVersion);
                        return isNewVersion;
                    }
                })
                .map(new Function<ApkInfo, ApkInfoModel>() {
                    @Override
                    public ApkInfoModel apply(ApkInfo apkInfo) throws Exception {
                        //parse the fileName
                        String apkName = URLUtil.guessFileName(apkInfo.getFileUrl(), null, null);
                        File apkFile = new File(UpgradeUtils.EXTERNAL_DOWNLOAD_CACHE + apkName);
                        if (apkName == null) {
                            ToastUtils.showShort(mContext, R.string.parse_file_name_failed);
                            Log.d("Calendar.Upgrade", "Parse file name fail.");
                            throw new UpgradeException(3003);
                        }
                        ApkInfoModel apkInfoModel = new ApkInfoModel();
                        apkInfoModel.apkInfo = apkInfo;
                        // patchUpgrade and patchFile are left unset here, unlike the check in
                        // requestUpgradeInfo.
                        apkInfoModel.apkFile = apkFile;
                        if (UpgradeUtils.UPGRADE_DEBUG) {
                            Log.d("Calendar.Upgrade", "apkInfoModel = " + apkInfoModel);
                        }
                        return apkInfoModel;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApkInfoModel>() {
                    @Override
                    public void accept(ApkInfoModel model) throws Exception {
                        if (vActivity != null && vActivity.get() != null) {
                            executeDownloadTask(model, true, installImmediate);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("Calendar.Upgrade", "upgrade full package failed " + throwable.getMessage());
                        throwable.printStackTrace();
                    }
                });
        mCompositeDisposable.add(reloadDisposable);
    }

    /**
     * Merges the downloaded patch on an io thread through UpgradeUtils.patchFile. It installs the
     * result if installImmediate is set and the activity is alive. A null result becomes code
     * 3004, and any failure deletes the patch and falls back to requestFullUpgradeInfo with the
     * same install choice.
     */
    public void patchFile(final ApkInfoModel model, final boolean installImmediate) {
        Disposable patchDisposable = Flowable.just(model)
                .map(new Function<ApkInfoModel, File>() {
                    @Override
                    public File apply(ApkInfoModel model) throws Exception {
                        return UpgradeUtils.patchFile(mContext, model);
                    }
                })
                .filter(new Predicate<File>() {
                    @Override
                    public boolean test(File file) throws Exception {
                        if (file == null) {
                            throw new UpgradeException(3004);
                        }
                        return file != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        // Installation also needs the activity, so a merge that finishes after the
                        // activity is gone leaves the file uninstalled.
                        if (installImmediate && vActivity != null && vActivity.get() != null) {
                            UpgradeUtils.installApk(vActivity.get(), file);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        model.patchFile.delete();
                        //升级失败后，直接请求全量包
                        requestFullUpgradeInfo(installImmediate);
                    }
                });

        mCompositeDisposable.add(patchDisposable);
    }

    /**
     * Passes the channel to RequestUtils under the externalChannel key, the same key that later
     * checks read from getParams.
     */
    public void setChannel(String channel) {
        RequestUtils.addParams("externalChannel", channel);
    }
}
