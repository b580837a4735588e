/*
 * Checks for, downloads and installs an app update, and drives the dialogs around it. A single
 * shared instance holds the update info and target file (from setUpdateInfo) and a weak reference
 * to the calling Activity (from setActivity); both must be set before startDownload. startDownload
 * builds an OkHttp/Retrofit client whose interceptor reports byte progress as EventBus events.
 * onDownloadProgress receives those events on the main thread, updates the bottom sheet and, at
 * 100%, closes it and launches the installer. release undoes the EventBus registration and clears
 * the shared instance.
 */
package com.android.newsflow.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.newsflow.base.ApplicationStatus;
import com.android.newsflow.cloudcontrol.ProxyConstants;
import com.android.newsflow.cloudcontrol.apkupdate.UpdateParams;
import com.android.newsflow.download.DownFileProvider;
import com.android.newsflow.update.download.DownloadHolder;
import com.android.newsflow.update.download.UpdateMarker;
import com.android.newsflow.util.LogUtil;
import com.android.newsflow.util.NetClient;
import com.android.newsflowcore.R;
import com.letv.shared.widget.LeBottomSheet;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class UpdateUtil {
    public static final String TAG = "UpdateUtil";
    public static final boolean ENABLED = true;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object
     * to another thread.
     */
    private volatile static UpdateUtil instance;
    public final static long CONNECT_TIMEOUT = 600;
    public final static long WRITE_TIMEOUT = 600;
    public final static long READ_TIMEOUT = 600;

    public final static String BASE_URL = "https://updates.example/";

    /**
     * Weak so a finished Activity can still be collected; every use checks both the reference and
     * get() for null.
     */
    private WeakReference<Activity> activityRef;
    private Context context;
    private UpdateApi apiService = null;

    private File apkFile = null;
    private UpdateParams updateInfo = null;
    private boolean showProgress = false;
    private ProgressBar progressBar;
    private LeBottomSheet bottomSheet;
    private Disposable downloadDisposable;

    private UpdateUtil(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
    }

    public static UpdateUtil getInstance() {
        if (instance == null) {
            synchronized (UpdateUtil.class) {
                if (instance == null) {
                    // Built from the application-wide context, so the singleton does not hold onto
                    // any Activity.
                    instance = new UpdateUtil(ApplicationStatus.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The file given here is the one installApk later opens and the one the download error path
     * deletes; the downloaded file is not written back to it.
     */
    public void setUpdateInfo(UpdateParams updateInfo, File file) {
        this.updateInfo = updateInfo;
        this.apkFile = file;
    }

    /**
     * Fires however the sheet closes, such as the cancel button or a back press, but only acts
     * while a download is still running; it then stops the download and closes the calling
     * Activity.
     */
    private class AlertDialogCancel implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (downloadDisposable != null && !downloadDisposable.isDisposed() && progressBar != null) {
                LogUtil.d.alwaysPrint(TAG, "cancel download");
                downloadDisposable.dispose();
                
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().finish();
                }
            }
        }
    }

    /**
     * The flag lets an upgrade type of "3" still show the progress sheet and post progress events.
     */
    public void setActivity(Activity activity, boolean force) {
        this.activityRef = new WeakReference<>(activity);
        this.showProgress = force;
    }

    /**
     * ThreadMode.MAIN moves progress posted from the OkHttp thread onto the UI thread, so the view
     * updates here are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadProgress(DownloadHolder downloadHolder) {
        // With no sheet showing, every event is ignored, including the 100% one, so installApk is
        // then not reached from here.
        if (bottomSheet != null && progressBar != null) {
            int progress = downloadHolder.getDownload().getProgress();
            progressBar.setProgress(progress);
            bottomSheet.getTitle().setText(context.getResources().getString(R.string.news_flow_downloading) + "(" + progress + "%)");
            // Reaching exactly 100 is what closes the sheet and starts the install; a download
            // that stops short never triggers it.
            if (progress == 100) {
                LogUtil.d.alwaysPrint(TAG, "onEventDownloadProgress");
                LogUtil.d.alwaysPrint(TAG, "download progress: " + downloadHolder.getDownload().getProgress());
                dismissProgress();
                installApk();
            }
        }
    }

    /**
     * 已经最新版本 show alert dialog.
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlreadyLatest(UpdateMarker marker) {
        if (activityRef != null && activityRef.get() != null) {
            new AlertDialog.Builder(activityRef.get())
                    .setTitle("提示")
                    .setMessage("已经是最新版本")
                    .setPositiveButton("确定", null)
                    .show();
        }
    }

    /**
     * Callable from any thread; onAlreadyLatest shows the dialog on the main thread, and only
     * while the stored Activity is alive.
     */
    public void postAlreadyLatest() {
        EventBus.getDefault().post(new UpdateMarker());
    }

    /**
     * Installs whatever file setUpdateInfo supplied and only logs if it is null. The caller's
     * Activity is finished once the installer starts.
     */
    public void installApk() {
        LogUtil.d.alwaysPrint(TAG, "installApk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (apkFile == null) {
            LogUtil.d.alwaysPrint(TAG, "installApk fail");
        } else {
            Uri uri;
            // The held context need not be an Activity, and starting an activity from a
            // non-Activity context requires this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LogUtil.d.alwaysPrint(TAG, apkFile.toString());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name plus ".provider" and must match the provider's
                // declared authority, or getUriForFile fails.
                uri = DownFileProvider.getUriForFile(context, context.getPackageName() + ".provider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().finish();
            }
        }
    }

    /**
     * uninstall
     */
    private void uninstallApp() {
        Uri packageUri = Uri.parse("package:" + context.getApplicationInfo().packageName);
        Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
        context.startActivity(intent);
    }

    /**
     * mkdir creates only the last path level, so a missing parent makes it fail; that failure is
     * only logged. The result is plain concatenation with no separator added, e.g. "/sdcard/up/" +
     * "a.apk" gives "/sdcard/up/a.apk".
     */
    public String ensureDirectory(String path, String subPath) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }

        if (!file.exists()) {
            LogUtil.d.alwaysPrint(TAG, "make dir fail");
        }

        return path + subPath;
    }

    /**
     * Nulling the field is what makes onDownloadProgress ignore later events.
     */
    public void dismissProgress() {
        if (bottomSheet != null) {
            bottomSheet.disappear();
            bottomSheet = null;
        }
    }

    /**
     * The client is rebuilt on every call so its progress listener reads the current updateInfo
     * and showProgress. Nothing runs unless updateInfo has a non-empty file URL.
     */
    public void startDownload() throws RemoteException {
        LogUtil.d.alwaysPrint(TAG, "download");
        initCacheDir();
        initApiService();
        String remotePath = updateInfo != null ? updateInfo.getFileUrl() : null;
        if (updateInfo != null && !TextUtils.isEmpty(remotePath)) {
            LogUtil.d.alwaysPrint(TAG, "remotePath=" + remotePath);
            String type = updateInfo.getUpgradeType();
            // Example: type "3" with showProgress false shows no sheet, while "1", or "3" with
            // showProgress true, shows one. An empty type never shows it.
            if (!TextUtils.isEmpty(type) && (!type.equals("3") || showProgress)) {
                showProgressSheet();
            }

            // Both the download and its callbacks run on IO threads; progress reaches the UI only
            // through the EventBus events.
            downloadDisposable = fetchRemoteApk(remotePath)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<File>() {
                                   @Override
                                   public void accept(File file) throws Exception{
                                       handleSuccess(file);
                                   }

                                   // Success only logs; installing is driven by the 100% progress
                                   // event, not by this callback.
                                   public void handleSuccess(File result) throws Exception {
                                       Log.i(TAG, "downloadApk success");
                                   }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            handleError(throwable);
                        }

                        // Deletes the file from setUpdateInfo so a partial download is not left
                        // for installApk.
                        public void handleError(Throwable e) throws Exception {
                            Log.e(TAG, "browser download fail." + e.getMessage());
                            apkFile.delete();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            return;
                        }
                    });
        }
    }

    /**
     * Without a network only a toast is shown; with one, UpdateDialog is started in download mode
     * with the version and description extras.
     */
    public void showDownloadDialog() {
        if (!NetClient.isNetworkConnected()) {
            Toast.makeText(context, "无网络，请连接网络后再试", Toast.LENGTH_SHORT).show();
        } else if (updateInfo != null) {
            Intent intent = new Intent(context, UpdateDialog.class);
            intent.putExtra("version", updateInfo.getApkVersion());
            intent.putExtra("detail", updateInfo.getDescription());
            intent.putExtra("type", "download");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Any current sheet is removed first, so the null check below always passes and exactly one
     * sheet exists at a time.
     */
    private void showProgressSheet() {
        dismissProgress();
        if (bottomSheet == null) {
            bottomSheet = new LeBottomSheet(
                    (activityRef != null && activityRef.get() != null) ? activityRef.get() : context);
        }

        bottomSheet.setCanceledOnTouchOutside(false);
        bottomSheet.setOnDismissListener(new AlertDialogCancel());
        String message = context.getResources().getString(R.string.news_flow_downloading);
        String back = context.getResources().getString(R.string.news_flow_cancel);
        bottomSheet.setStyle(6,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheet.dismiss();
                    }
                }, null, null, new String[] { back, null }, message, null, null, 0xFF518EF1, true);

        // Handles the back key itself by hiding the sheet and finishing the Activity. Returning
        // false leaves the event unconsumed, so normal dialog key handling still runs.
        bottomSheet.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    bottomSheet.disappear();

                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.get().finish();
                    }
                }
                return false;
            }
        });
        bottomSheet.appear();
        // Read after appear(); onDownloadProgress and the dismiss listener both need this
        // reference to be non-null.
        progressBar = bottomSheet.getProgressBar();
    }

    /**
     * Same launch as showDownloadDialog but in install mode, with no network check; updateInfo
     * must already be set.
     */
    public void showInstallDialog() {
        Intent intent = new Intent(context, UpdateDialog.class);
        intent.putExtra("version", updateInfo.getApkVersion());
        intent.putExtra("detail", updateInfo.getDescription());
        intent.putExtra("type", "install");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Creates every missing level of the cache path; a failure is only logged, and
     * saveResponseToFile checks again before writing.
     */
    private void initCacheDir() {
        LogUtil.d.alwaysPrint(TAG, "initFiles");
        // Make sure the download cache folder exists.
        String path = ProxyConstants.APK_UPDATE_CONFIG.EXTERNAL_DOWNLOAD_CACHE;
        File dir = new File(path);
        boolean dirExists = dir.exists() || dir.mkdirs();
        if (!dirExists) {
            Log.w("UpdateUtil", "Cannot create dirs: " + path);
        }
    }

    /**
     * Called on each download, replacing apiService. The timeouts are in seconds (600 s each), so
     * a slow APK download is not cut off early.
     */
    private void initApiService() {
        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void onProgress(long currentBytes, long totalBytes, boolean done) {
                final Download download = new Download();
                download.setTotalBytes(totalBytes);
                download.setDownloadedBytes(currentBytes);
                // Percent is computed in long arithmetic before the int cast, e.g. 5,000,000 of
                // 20,000,000 bytes gives 500,000,000 / 20,000,000 = 25.
                download.setProgress((int) ((currentBytes * 100) / totalBytes));
                if (updateInfo != null) {
                    String type = updateInfo.getUpgradeType();
                    // Events are posted when the upgrade is clicked through UpdateApkManager, or
                    // under the same type rule that decides whether the sheet is shown.
                    if (UpdateApkManager.getInstance().isClicked() || (!TextUtils.isEmpty(type)
                            && (!type.equals("3") || showProgress))) {

                        EventBus.getDefault().post(new DownloadHolder(download));
                    }
                }
            }
        };

        // Added as an application interceptor on the client, so every byte read from this client's
        // responses reports progress.
        final ProgressInterceptor progInterceptor = new ProgressInterceptor(progressListener);

        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            OkHttpClient client =
                    builder.connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                        .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                        .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                        .addInterceptor(progInterceptor).build();

            Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();

            this.apiService = retrofit.create(UpdateApi.class);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Needs apiService to be set first, which startDownload ensures by calling initApiService
     * beforehand. The body is written to disk only when the inner Observable is subscribed, on the
     * IO thread.
     */
    private Observable<File> fetchRemoteApk(final String url) {
        LogUtil.d.alwaysPrint(TAG, "fetchRemoteApk");
        LogUtil.d.alwaysPrint(TAG, "request: " + url);
        return apiService.downloadByUrl(url)
                .flatMap(new Function<Response<ResponseBody>, ObservableSource<File>>() {
                             @Override
                             public ObservableSource<File> apply(Response<ResponseBody> response)
                                 throws Exception {
                                 return mapResponse(response);
                             }

                             public ObservableSource<File> mapResponse(final Response<ResponseBody> res)
                                 throws Exception {

                                 return Observable.create(new ObservableOnSubscribe<File>() {
                                     @Override
                                     public void subscribe(ObservableEmitter<File> emitter)
                                         throws Exception {
                                         File file = null;
                                         try {
                                             LogUtil.d.alwaysPrint(TAG, "res code; " + res.code());
                                             // Both 200 and 206 are accepted as a body to save;
                                             // any other code fails the stream with a LoadError
                                             // carrying 3001.
                                             if (res.code() == HttpURLConnection.HTTP_OK
                                                 || res.code() == HttpURLConnection.HTTP_PARTIAL) {
                                                 file = saveResponseToFile(res,
                                                     ProxyConstants.APK_UPDATE_CONFIG.EXTERNAL_DOWNLOAD_CACHE,
                                                     url);
                                                 emitter.onNext(file);
                                                 emitter.onComplete();
                                             } else {
                                                 emitter.onError(new NewsFlowError.LoadError("", 3001));
                                             }
                                         } catch (IOException e) {
                                             // Only IOException is forwarded here; other
                                             // exceptions leave subscribe and are handled by
                                             // Observable.create's own error path.
                                             emitter.onError(e);
                                         }
                                     }
                                 });
                             }
                         }
                );
    }

    /**
     * Names the file after the URL with URLUtil.guessFileName and writes the whole body into the
     * given folder, replacing any file of that name.
     */
    private File saveResponseToFile(Response<ResponseBody> response, String path, String url) throws IOException {
        LogUtil.d.alwaysPrint(TAG, "saveFile");
        String fileName = URLUtil.guessFileName(url, null, null);
        if (fileName == null) {
            throw new IOException("Parse file name fail.");
        }
        LogUtil.d.alwaysPrint(TAG, "save file to: " + fileName);
        
        File directory = new File(path);
        if (!directory.exists() && !directory.mkdirs()) {
            Log.w(TAG, "Failed to create folder: " + directory.getAbsolutePath());
            throw new IOException("make dirs failed.");
        }
        
        long capacity = directory.getFreeSpace();
        LogUtil.d.alwaysPrint(TAG, "download capacity: " + capacity);
        // Requires at least 40,000,000 free bytes on the target volume before writing, whatever
        // the APK's actual size.
        if (capacity < 40_000_000) {
            throw new IOException("No enough capacity.");
        }
        
        File file = new File(path, fileName);
        LogUtil.d.alwaysPrint(TAG, "copy begin");
        BufferedSink sink = Okio.buffer(Okio.sink(file));
        // writeAll drains the body source to the end, so this call blocks for the whole transfer
        // while the interceptor reports progress.
        sink.writeAll(response.body().source());
        sink.close();
        LogUtil.d.alwaysPrint(TAG, "copy end");
        return file;
    }

    /**
     * After this the instance no longer receives events and its context is cleared, so only a new
     * getInstance call, which builds and registers a fresh object, should be used from then on.
     */
    public void release() {
        context = null;
        activityRef = null;
        dismissProgress();
        EventBus.getDefault().unregister(this);
        if (downloadDisposable != null && !downloadDisposable.isDisposed()) {
            downloadDisposable.dispose();
        }
        instance = null;
    }

}
