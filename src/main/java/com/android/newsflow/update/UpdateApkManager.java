/*
 * Decides whether a newer app APK is available and, if so, whether to offer installing an already
 * downloaded copy, download it directly, or prompt for a download. Update metadata is read from a
 * per-locale JSON file into apkInfo and compared with the running version, and realCheckApk then
 * hands the result to UpdateUtil for dialogs and downloads. All checks run on one static worker
 * thread, so apkInfo, apkFile and the checking and clicked flags are written there. A manual check
 * sets clicked, which bypasses the once-per-day limit on prompts; background checks honour that
 * limit.
 */
package com.android.newsflow.update;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.android.newsflow.base.ApplicationStatus;
import com.android.newsflow.cloudcontrol.ProxyConstants;
import com.android.newsflow.cloudcontrol.apkupdate.UpdateParams;
import com.android.newsflow.data.DataManager;
import com.android.newsflow.setting.BrowserSetting;
import com.android.newsflow.util.FileUtil;
import com.android.newsflow.util.LogUtil;
import com.android.newsflow.util.NetworkUtil;
import com.android.newsflow.util.SystemUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateApkManager {

    private static final String TAG = "UpdateApkManager";
    public static final String NOTIFY_TIMES = " notify_time";
    public static final String NEWS_FLOW_UPDATE_CHECK_TIME = "update_check_time";
    public static final String NEWS_FLOW_UPDATE_INSTALL = "install";
    public static final String NEWS_FLOW_UPDATE_DOWNLOAD = "download";

    //解析并显示json对象的文件
    private File apkJsonFile = null;
    //下载的apk文件
    private File apkFile = null;
    //解析后的更新信息
    private UpdateParams apkInfo = null;
    //apk文件名
    private String apkFileName;

    private Context context;

    /**
     * checking blocks a second manual check until the callback finishes; clicked marks the current
     * check as user-initiated so realCheckApk shows dialogs even if one was dismissed today.
     */
    private boolean checking = false;
    private boolean clicked = false;

    /**
     * One formatter per thread, because SimpleDateFormat keeps mutable parse state.
     */
    private static ThreadLocal<SimpleDateFormat> sDateFormatHolder =
            new ThreadLocal<>();

    private static UpdateApkManager sInstance;

    // Work thread which posts and handles background work.
    public static final HandlerThread sWorkerThread;

    // Handler that is tied to the background handler thread.
    public static final Handler sWorkerHandler;

    static {
        // Started once at class load and never quit, so posted checks run one at a time on this
        // thread for the life of the process.
        sWorkerThread = new HandlerThread("apk-loader");
        sWorkerThread.start();
        sWorkerHandler = new Handler(sWorkerThread.getLooper());
    }

    /**
     * A null context falls back to the application context, which is what getInstance always
     * passes.
     */
    private UpdateApkManager(Context context) {
        this.context = context != null ?
                context :
                ApplicationStatus.getApplicationContext();
    }

    /**
     * Lazily creates the single instance; destory clears it so the next call builds a fresh one.
     */
    public static UpdateApkManager getInstance() {
        if (sInstance == null) {
            sInstance = new UpdateApkManager(null);
        }
        return sInstance;
    }

    /**
     * Reads the locale-specific JSON into apkInfo; if the file is missing or empty, apkInfo keeps
     * whatever a previous load left, while a parse failure sets it to null.
     */
    private void loadApkInfo() {
        // The path is the app files directory plus the joined locale code and file name, so each
        // locale has its own metadata file.
        String apkJsonPath = context.getFilesDir().getAbsolutePath()
                + File.separator + FileUtil.join(
                String.valueOf(BrowserSetting.getInstance().getCurrentLocaleCode()),
                "apk_update.json");

        LogUtil.d.alwaysPrint(TAG, "initDataObject apkJsonPath " + apkJsonPath);

        apkJsonFile = new File(apkJsonPath);
        String apkInfoJson = "";
        if (apkJsonFile.exists()) {
            apkInfoJson = readFile(apkJsonFile);
        }

        if (!TextUtils.isEmpty(apkInfoJson)) {
            apkInfo = parseApkInfo(apkInfoJson);
        }
    }

    /**
     * 获取读取到的文件内容
     */
    private String readFile(File file) {
        // Lines are concatenated without separators, which keeps JSON intact; on an IOException
        // whatever was read so far, possibly nothing, is returned.
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            FileInputStream fis = new FileInputStream(
                    file.getAbsolutePath());
            reader = new BufferedReader(
                    new InputStreamReader(fis));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    private UpdateParams parseApkInfo(String json) {
        UpdateParams update = null;
        try {
            // Only the data object is used; a missing data key throws JSONException and yields
            // null. Missing fields get defaults, e.g. apkVersion 0 and upgradeType 2.
            JSONObject param = new JSONObject(json).getJSONObject("data");
            String apkVersion = param.optString("apkVersion", "0");
            String upgradeType = param.optString("upgradeType", "2");
            String fileUrl = param.optString("fileUrl", "");
            String description = param.optString("description", "");
            String packageName = param.optString("packageName", "");
            String fileMd5 = param.optString("fileMd5", "");
            String packageSize = param.optString("packageSize", "");
            String otherData = param.optString("otherdata", "");

            update = new UpdateParams();
            update.setApkVersion(apkVersion);
            update.setUpgradeType(upgradeType);
            update.setFileUrl(fileUrl);
            update.setDescription(description);
            update.setPackageName(packageName);
            update.setFileMd5(fileMd5);
            update.setPackageSize(packageSize);
            update.setOtherData(otherData);

        } catch (JSONException e) {
            LogUtil.e.alwaysPrint(TAG, "Cannot parse json file: " + json, e);
            update = null;
        } catch (Exception e) {
            LogUtil.e.alwaysPrint(TAG, "Cannot parse json file: " + json, e);
            update = null;
        }
        LogUtil.d.alwaysPrint(TAG, "parse json file: " + json);
        return update;
    }

    //用户手动检查版本
    public void requestApkInfo(final Activity act) {
        // While a check is pending only a toast is shown and no second listener is registered.
        if (checking) {
            Toast.makeText(context, "版本检查中，请稍等", Toast.LENGTH_SHORT).show();
        } else {
            // Held weakly so the pending callback does not keep the activity alive; the
            // already-latest notice is skipped if the activity is gone.
            final WeakReference<Activity> activityRef = new WeakReference<>(act);
            checking = true;
            clicked = true;
            Toast.makeText(context, "正在检查版本", Toast.LENGTH_SHORT).show();
            // The callback hops to the worker thread so file reading and version comparison stay
            // off the caller's thread and in order with other queued checks.
            DataManager.getInstance().getFeedController().setUpdateListener(new CheckCallback() {
                @Override
                public void onResult(int status) {
                    UpdateApkManager.sWorkerHandler.post(new Runnable() {
                        public void run() {
                            // Reads the update info file on the worker thread.
                            loadApkInfo();
                            // If no metadata could be loaded, no message is shown at all and only
                            // the flags are reset.
                            if (apkInfo != null) {
                                int remoteVersion = parseVersion(
                                        apkInfo.getApkVersion(), 0);
                                int currentVersion = parseVersion(
                                        SystemUtil
                                                .getAppVersionName(),
                                        0);
                                LogUtil.d.alwaysPrint(TAG,
                                        "loadApkInfoComplete: r="
                                                + remoteVersion + ",c="
                                                + currentVersion
                                                + ",s="
                                                + status);

                                // Because clicked is still true here, realCheckApk shows its
                                // dialog regardless of today's notify time.
                                if (status == 0) {
                                    if (remoteVersion > currentVersion) {
                                        //检查到可以更新
                                        realCheckApk();
                                    } else {
                                        //没有可更新版本
                                        if (activityRef != null && activityRef.get() != null) {
                                            UpdateUtil.getInstance().setActivity(activityRef.get(), false);
                                            UpdateUtil.getInstance().postAlreadyLatest();
                                        }
                                    }

                                } else {
                                    Toast.makeText(context, "检查失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            }

                            // Reset only after realCheckApk returns, since realCheckApk reads
                            // clicked.
                            checking = false;
                            clicked = false;
                        }
                    });
                }
            });
        }
    }

    //延迟检查是否有可更新版本
    public void checkExistApk(final Context context, long delay) {
        LogUtil.d.alwaysPrint(TAG, "checkExistApk");

        // Background variant: clicked is not set here, so realCheckApk shows a dialog only if none
        // of that kind was dismissed today.
        Runnable checkRunnable = new Runnable() {
            @Override
            public void run() {
                loadApkInfo();
                if (apkInfo != null) {
                    int remoteVersion = parseVersion(apkInfo.getApkVersion(), 0);
                    int currentVersion = parseVersion(SystemUtil.getAppVersionName(), 0);

                    LogUtil.d.alwaysPrint(TAG, "checkExistApk r=" + remoteVersion + ",c=" + currentVersion);

                    if (remoteVersion > currentVersion) {
                        //检查到可以更新
                        realCheckApk();
                    }
                }
            }
        };
        // delay is in milliseconds, as Handler.postDelayed expects.
        sWorkerHandler.postDelayed(checkRunnable, delay);
    }

    /**
     * Returns the file's MD5 as 32 lowercase hex digits, or null if the path is not a regular file
     * or reading fails.
     */
    public static String getFileMD5(File file) {
        String value = null;
        if (file.isFile()) {
            byte[] buffer = new byte[1024];
            int len;
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                FileInputStream in = new FileInputStream(file);
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                in.close();
                // Signum 1 keeps the digest non-negative, and %032x restores leading zeros that
                // BigInteger would drop, so a digest starting with 0x0a still gives 32 characters.
                BigInteger bigInt = new BigInteger(1, digest.digest());
                value = String.format(Locale.US, "%032x", bigInt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Requires apkInfo to be loaded. The target file name is guessed from the download URL and
     * placed in the external download cache, and both are handed to UpdateUtil before any dialog
     * or download.
     */
    public void realCheckApk() {
        apkFileName = URLUtil.guessFileName(apkInfo.getFileUrl(), null, null);
        apkFile = new File(ProxyConstants.APK_UPDATE_CONFIG.EXTERNAL_DOWNLOAD_CACHE + apkFileName);

        UpdateUtil.getInstance().setUpdateInfo(apkInfo, apkFile);

        boolean isNotify;
        // A null MD5 from getFileMD5 never equals the expected value, so an unreadable file is
        // treated as not yet downloaded.
        if (apkFile.exists() && apkInfo.getFileMd5().equals(getFileMD5(apkFile))) {
            //已下载，弹出安装
            isNotify = isNotifiedToday(BrowserSetting.getInstance().getInstallNotifyTime());

            LogUtil.d.alwaysPrint(TAG, "apkFile exists, mIsClick " + clicked + " isNotifiedToday " + isNotify);
            // Shown if the user asked, or if no install prompt was dismissed today.
            if (clicked || !isNotify) {
                UpdateUtil.getInstance().showInstallDialog();
            }
        } else {
            //弹出下载
            if (!TextUtils.isEmpty(apkInfo.getFileUrl())) {
                String upGrade = apkInfo.getUpgradeType();
                if (!TextUtils.isEmpty(upGrade)) {
                    // Type 3 downloads silently on Wi-Fi and stops; off Wi-Fi it falls through to
                    // the prompt like types 1 and 2. Any other non-empty value returns without
                    // showing anything.
                    switch (upGrade) {
                        //升级类型 3：WiFi下直接下载
                        case "3":
                            if (NetworkUtil.isWifiEnabled(context)) {
                                try {
                                    UpdateUtil.getInstance().startDownload();
                                } catch (Exception e) {
                                    LogUtil.e.alwaysPrint(TAG, "downloadApk fail " + e);
                                }
                                return;
                            }
                            break;
                        case "2":
                        case "1":
                            break;
                        default:
                            return;
                    }
                    isNotify = isNotifiedToday(BrowserSetting.getInstance().getDownloadNotifyTime());

                    LogUtil.d.alwaysPrint(TAG, "apk download check, mIsClick " + clicked + " isNotifiedToday " + isNotify);
                    if (clicked || !isNotify) {
                        UpdateUtil.getInstance().showDownloadDialog();
                    }
                }
            }
        }
    }

    /**
     * Strips the dots and parses the rest as one integer, e.g. 2.3.1 becomes 231; empty or
     * non-numeric input returns defValue.
     */
    public static int parseVersion(String version, int defValue) {
        int result = defValue;
        try {
            if (!TextUtils.isEmpty(version)) {
                result = Integer.parseInt(version.replace(".", ""));
            }
        } catch (NumberFormatException e) {
            LogUtil.e.alwaysPrint(TAG, Log.getStackTraceString(e));
        }
        return result;
    }

    /**
     * True only when the stored time falls on the current calendar day, compared by year and day
     * of year. parse(String) reads only the leading yyyy-MM-dd part, so a stored time-of-day
     * suffix is accepted; an unparseable or null string returns false, which lets the prompt show.
     */
    public static boolean isNotifiedToday(String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));

        Calendar last = Calendar.getInstance();

        try {
            Date date = getDateFormat().parse(time);
            last.setTime(date);
        } catch (Exception e) {
            LogUtil.e.alwaysPrint(TAG, "parse error");
            return false;
        }

        if (last.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                last.get(Calendar.DAY_OF_YEAR) - calendar
                        .get(Calendar.DAY_OF_YEAR) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Fixed pattern and locale so parsing does not vary with the device locale.
     */
    public static SimpleDateFormat getDateFormat() {
        if (sDateFormatHolder.get() == null) {
            sDateFormatHolder
                    .set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return sDateFormatHolder.get();
    }

    public boolean isClicked() {
        return clicked;
    }

    /**
     * Releases UpdateUtil and drops the singleton; the static worker thread keeps running.
     */
    public void destory() {
        UpdateUtil.getInstance().release();
        sInstance = null;
    }
}
