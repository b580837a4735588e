package com.alvonix.calendar.module.ad.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alvonix.calendar.App;
import com.alvonix.calendar.download.PackageInstallerService;
import com.alvonix.calendar.util.AppUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadManager2 {

    private static final String APK_SUFFIX = ".apk";
    public static final String MIME_TYPE_APK = "application/vnd.android.package-archive";
    public static final String PREFS_NAME = "com.alvonix.calendar.prefs";
    public static final String ACTION_PACKAGE_ADDED_FAILED = "android.intent.action.PACKAGE_ADDED_FAILED";

    private static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    private static final String TAG = "DownloadClient";

    private Context mContext;
    private String mPackageName;
    private SharedPreferences mPreferences;

    private DownloadManager2() {
        mContext = App.sContext;
        mPreferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static final class InstanceHolder {
        static final DownloadManager2 INSTANCE = new DownloadManager2();
    }

    public static DownloadManager2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static void install() {
        DownloadManager2 instance = getInstance();
        instance.clearUndoneDownloads();
        instance.registerReceivers();
    }

    /**
     * remove all the pending downloads
     */
    private void clearUndoneDownloads() {
        Map<String, ?> map = mPreferences.getAll();
        if (!map.isEmpty()) {

            int i = 0;
            long[] ids = new long[map.size()];
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                ids[i] = (long) entry.getValue();
                Log.i(TAG,
                      "Cancel undone download task: " + entry.getKey() + ", "
                      + entry.getValue());
                i++;
            }
            DownloadManagerHelper.remove(ids);

            mPreferences.edit().clear().apply();
        }
    }

    public boolean downloadApp(AdAppInfo adAppInfo) {
        return enqueueDownload(adAppInfo, true);
    }

    public boolean downloadApp(String downloadType, String btCallStyle, AdAppInfo adAppInfo) {
        return enqueueDownload(adAppInfo, false);
    }

    public boolean enqueueDownload(AdAppInfo adAppInfo, boolean showNotification) {
        boolean success = false;
        String apkUrl = adAppInfo.apkUrl;
        String packageName = adAppInfo.packageName;

        String filename;
        if (TextUtils.isEmpty(packageName)) {
            filename = AppUtils.getFileNameFromUrl(apkUrl);
        } else {
            filename = packageName + APK_SUFFIX;
        }

        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));

            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                                           | DownloadManager.Request.NETWORK_WIFI);
            request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS,
                                                     filename);
            request.setNotificationVisibility(
                    showNotification ? DownloadManager.Request.VISIBILITY_VISIBLE :
                            DownloadManager.Request.VISIBILITY_HIDDEN);
            request.setVisibleInDownloadsUi(false);

            long downloadId = DownloadManagerHelper.enqueue(request);
            recordDownload(downloadId, adAppInfo, filename);

            Log.i(TAG, "Add download: " + downloadId + ", " + packageName + ", " + apkUrl);
            success = true;
        } catch (Exception e) {
            Log.e(TAG, "download: exception occurred when creating DownloadManager.Request", e);
            e.printStackTrace();
        }

        return success;
    }

    public void cancelDownload(String packageName) {
        DownloadRegistry.removeByPackage(packageName);
    }

    /**
     * Get download status. A failed or paused download is reported as not downloaded (1).
     *
     * @param packageName package name to check
     * @return current download status
     */
    public int getDownloadStatus(String packageName) {
        int status = AdAppInfo.STATUS_IDLE;
        DownloadTask downloadTask = DownloadRegistry.getByPackageName(packageName);
        Long downloadId = null;
        if (downloadTask != null) {
            downloadId = downloadTask.getDownloadId();
        }

        if (downloadId != null) {
            int clientStatus = toClientStatus(queryDownloadStatus(downloadId));
            if (clientStatus != AdAppInfo.STATUS_DOWNLOAD_FAILED) {
                status = clientStatus;
            }
        }

        return status;
    }

    /**
     * register receivers to listen to download completed and ACTION_PACKAGE_ADDED broadcasts
     */
    private void registerReceivers() {
        // ACTION_PACKAGE_ADDED
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");
        mContext.registerReceiver(new InstallReceiver(), intentFilter);

        // ACTION_PACKAGE_ADDED_FAILED
        IntentFilter installFailedFilter = new IntentFilter();
        installFailedFilter.addAction(ACTION_PACKAGE_ADDED_FAILED);
        mContext.registerReceiver(new InstallFailedReceiver(), installFailedFilter);

        // ACTION_DOWNLOAD_COMPLETE
        IntentFilter downloadCompleteFilter = new IntentFilter();
        downloadCompleteFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        mContext.registerReceiver(new DownloadCompleteReceiver(), downloadCompleteFilter);

        // ACTION_PACKAGE_REMOVED
        IntentFilter packageRemovedFilter = new IntentFilter();
        packageRemovedFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageRemovedFilter.addDataScheme("package");
        mContext.registerReceiver(new PackageRemovedReceiver(), packageRemovedFilter);

        // DATABASE_URI
        ContentResolver resolver = mContext.getContentResolver();
        resolver.registerContentObserver(CONTENT_URI, true, new DownloadContentObserver());
    }

    /**
     * Handle download status changed events.
     *
     * @param downloadTask the download info, which contains the downloadId and the package
     *                     informations
     * @param downloadStatus client status of the download or install; a failed download (8)
     *                       or a failed install (32) is handled like not downloaded (1)
     **/
    private void handleDownloadStatus(DownloadTask downloadTask, int downloadStatus) {
        if (downloadTask != null) {
            AdAppInfo adAppInfo = getAppInfo(downloadTask);
            String packageName = downloadTask.getPackageName();

            if (downloadStatus == AdAppInfo.STATUS_DOWNLOAD_FAILED
                    || downloadStatus == AdAppInfo.STATUS_INSTALL_FAILED) {
                downloadStatus = AdAppInfo.STATUS_IDLE;
            }

            switch (downloadStatus) {
                case AdAppInfo.STATUS_IDLE:
                    DownloadRegistry.unregister(downloadTask);
                    break;
                case AdAppInfo.STATUS_DOWNLOADED:
                    // download successfully

                    String apkPath = DownloadRegistry
                            .getLocalFilePath(mContext, downloadTask.getDownloadId());
                    if (TextUtils.isEmpty(packageName)) {
                        packageName = AppUtils
                                .getApkPackageName(mContext, apkPath);
                        if (!TextUtils.isEmpty(packageName)) {
                            downloadTask.setPackageName(packageName);
                            // register with the package name
                            DownloadRegistry.registerPackage(packageName, downloadTask);
                        } else {
                            // no package name
                            DownloadRegistry.unregister(downloadTask);
                            Log.i(TAG,
                                  "download completed. but, no packageName, skip it. , " +
                                  "downloadClientInfo:" + downloadTask + ", "
                                  + AdAppInfo.statusToString(downloadStatus));
                        }
                    }
                    if (adAppInfo != null) {
                        startInstaller(packageName, apkPath, adAppInfo.dataSourceFrom);
                    }
                    break;
                case AdAppInfo.STATUS_INSTALLED:
                    // installed
                    DownloadRegistry.unregister(downloadTask);
                    break;
                default:
                    break;
            }

        }
    }

    private void handlePackageStatus(String packageName, int packageStatus) {
        DownloadTask downloadTask = DownloadRegistry.getByPackageName(packageName);
        handleDownloadStatus(downloadTask, packageStatus);
    }

    private void startInstaller(String packageName, String apkPath, int appFrom) {
        Intent intent = new Intent(mContext, PackageInstallerService.class);
        intent.putExtra("package_name", packageName);
        intent.putExtra("apk_file", apkPath);
        mContext.startService(intent);
    }

    private class PackageRemovedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String packageName = intent.getData().getSchemeSpecificPart();
            handlePackageStatus(packageName, AdAppInfo.STATUS_IDLE);
        }
    }

    private class InstallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "InstallReceiver -> action = " + action);
            if (Intent.ACTION_PACKAGE_ADDED.equals(action) ||
                Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                String packageName = intent.getData().getSchemeSpecificPart();
                if (DownloadRegistry.containsPackage(packageName)) {
                    Log.i(TAG, "Receive install completed: " + packageName + ", "
                          + AdAppInfo.statusToString(AdAppInfo.STATUS_INSTALLED));
                    handlePackageStatus(packageName, AdAppInfo.STATUS_INSTALLED);
                }
            } else if (ACTION_PACKAGE_ADDED_FAILED.equals(action)) {
                String packageName = intent.getData().getSchemeSpecificPart();

                if (DownloadRegistry.containsPackage(packageName)) {
                    Log.i(TAG, "Receive install completed: " + packageName + ", "
                          + AdAppInfo.statusToString(AdAppInfo.STATUS_INSTALL_FAILED));
                    handlePackageStatus(packageName, AdAppInfo.STATUS_INSTALL_FAILED);
                }
            }
        }
    }

    private class InstallFailedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "InstallFailedReceiver -> action = " + action + " intent = " + intent);
            if (ACTION_PACKAGE_ADDED_FAILED.equals(action)) {
                if (DownloadRegistry.containsPackage(mPackageName)) {
                    Log.i(TAG, "Receive install completed: " + mPackageName + ", "
                                      + AdAppInfo
                            .statusToString(AdAppInfo.STATUS_INSTALL_FAILED));
                    handlePackageStatus(mPackageName, AdAppInfo.STATUS_INSTALL_FAILED);
                }
            }
        }
    }

    private class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "DownloadReceiver -> action = " + action);
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {

                long downloadId = intent
                        .getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                int downloadStatus = queryDownloadStatus(downloadId);
                int clientStatus = toClientStatus(downloadStatus);
                DownloadTask downloadTask = DownloadRegistry.getById(downloadId);
                String packageName = getPackageNameById(downloadId);

                mPackageName = packageName;
                Log.i(TAG, "Receive download completed: " + downloadId + ", " + packageName +
                           ", " + AdAppInfo.statusToString(clientStatus));

                handleDownloadStatus(downloadTask, clientStatus);
            }
        }
    }

    public class DownloadContentObserver extends ContentObserver {

        public DownloadContentObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            long downloadId = parseDownloadId(uri);
            if (downloadId != -1) {
                onDownloadStatusChanged(downloadId);
            }
        }

        private long parseDownloadId(Uri uri) {
            String strId = uri.getLastPathSegment();
            long downloadId = -1;
            if (strId != null) {
                try {
                    downloadId = Long.valueOf(strId);
                } catch (NumberFormatException e) {
                    Log.e(TAG, "DownloadContentObserver: getId: Uri format error: " + uri, e);
                }
            }
            return downloadId;
        }

        /**
         * On download status changed.
         *
         * @param downloadId the download id
         */
        private void onDownloadStatusChanged(long downloadId) {
            Log.d(TAG, "Status of download " + downloadId + " is changed");
            DownloadTask downloadTask = DownloadRegistry.getById(downloadId);
            if (downloadTask != null) {
                int downloadStatus = queryDownloadStatus(downloadId);
                if (downloadStatus == DownloadManager.STATUS_PAUSED) {
                    handleDownloadStatus(downloadTask, toClientStatus(downloadStatus));
                }
            }
        }
    }

    public int queryDownloadStatus(long downloadId) {
        int downloadStatus = -1;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        try (Cursor cursor = DownloadManagerHelper.query((query))) {
            if (cursor != null && cursor.moveToFirst()) {
                downloadStatus = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        }
        Log.d(TAG, "Get download status: " + downloadId + ", " + getPackageNameById(downloadId)
                   + ", " + statusToString(downloadStatus));
        return downloadStatus;
    }

    private String getPackageNameById(long downloadId) {
        DownloadTask downloadTask = DownloadRegistry.getById(downloadId);
        return downloadTask != null ? downloadTask.getPackageName() : null;
    }

    private AdAppInfo getAppInfo(DownloadTask downloadTask) {
        return downloadTask != null ? downloadTask.getAdAppInfo() : null;
    }

    /**
     * Maps a DownloadManager status to the client status used by AdAppInfo.
     */
    private int toClientStatus(int downloadStatus) {
        int clientStatus;
        switch (downloadStatus) {
            case DownloadManager.STATUS_RUNNING:
            case DownloadManager.STATUS_PENDING:
                clientStatus = AdAppInfo.STATUS_DOWNLOADING;
                break;
            case DownloadManager.STATUS_PAUSED:
                clientStatus = AdAppInfo.STATUS_DOWNLOAD_FAILED;
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                clientStatus = AdAppInfo.STATUS_DOWNLOADED;
                break;
            case DownloadManager.STATUS_FAILED:
                clientStatus = AdAppInfo.STATUS_DOWNLOAD_FAILED;
                break;
            default:
                clientStatus = AdAppInfo.STATUS_IDLE;
                break;
        }
        return clientStatus;
    }

    private String statusToString(int downloadManagerStatus) {
        String stringStatus;
        switch (downloadManagerStatus) {
            case DownloadManager.STATUS_FAILED:
                stringStatus = "failed";
                break;
            case DownloadManager.STATUS_PAUSED:
                stringStatus = "paused";
                break;
            case DownloadManager.STATUS_PENDING:
                stringStatus = "pending";
                break;
            case DownloadManager.STATUS_RUNNING:
                stringStatus = "running";
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                stringStatus = "successful";
                break;
            default:
                stringStatus = String.valueOf(downloadManagerStatus);
                break;
        }
        return stringStatus;
    }

    /**
     * Record the download status to preference.
     *
     * @param adAppInfo the ad info
     * @param downloadId the returned download id
     */
    private void recordDownload(long downloadId, AdAppInfo adAppInfo, String filename) {
        String url = adAppInfo.apkUrl;
        String packageName = adAppInfo.packageName;

        DownloadTask downloadClientInfo = new DownloadTask.DownloadClientInfoBuilder()
                .withAdAppInfo(adAppInfo)
                .withDownloadId(downloadId)
                .withLocalFilename(filename)
                .withPackageName(packageName)
                .build();

        // put the item into DownloadRegistry
        DownloadRegistry.register(downloadClientInfo);
        mPreferences.edit().putLong(url, downloadId).apply();
    }

    public DownloadTask getDownloadInfoByUrl(String url) {
        return DownloadRegistry.getByUrl(url);
    }

    static class DownloadRegistry {
        private static HashMap<Long, DownloadTask> downloadsById = new HashMap<>();
        private static HashMap<String, DownloadTask> downloadsByPackage = new HashMap<>();
        private static HashMap<String, DownloadTask> downloadsByUrl = new HashMap<>();

        /**
         * get downloadClientInfo by package name
         *
         * @param packageName of the app to search
         * @return downloadClientInfo
         */
        public static DownloadTask getByPackageName(String packageName) {
            return downloadsByPackage.get(packageName);
        }

        /**
         * get downloadClientInfo by download id
         *
         * @param downloadId given downloadId
         * @return downloadClientInfo
         */
        public static DownloadTask getById(long downloadId) {
            return downloadsById.get(downloadId);
        }

        public static DownloadTask getByUrl(String url) {
            return downloadsByUrl.get(url);
        }

        public static void register(DownloadTask downloadClientInfo) {
            downloadsById.put(downloadClientInfo.getDownloadId(), downloadClientInfo);
            if (!TextUtils.isEmpty(downloadClientInfo.getPackageName())) {
                downloadsByPackage
                        .put(downloadClientInfo.getPackageName(), downloadClientInfo);
            }
            downloadsByUrl.put(downloadClientInfo.getAdAppInfo().apkUrl, downloadClientInfo);
        }

        public static void registerPackage(String packageName, DownloadTask downloadClientInfo) {
            downloadsByPackage.put(packageName, downloadClientInfo);
        }

        public static void removeByPackage(String packageName) {
            unregister(downloadsByPackage.get(packageName));
        }

        public static void unregister(DownloadTask downloadClientInfo) {
            if (downloadClientInfo != null) {
                AdAppInfo appInfo = downloadClientInfo.getAdAppInfo();
                long id = downloadClientInfo.getDownloadId();

                if (appInfo != null) {
                    String url = appInfo.apkUrl;
                    downloadsByUrl.remove(url);
                } else {
                    Log.e(TAG,
                          "DownloadClient cancel error AdAppInfo == null. downloadClientInfo: " +
                          downloadClientInfo + ", id: " + id);
                }

                downloadsById.remove(id);

                DownloadManagerHelper.remove(id);

                String packageName = downloadClientInfo.getPackageName();
                if (!TextUtils.isEmpty(packageName)) {
                    downloadsByPackage.remove(packageName);
                }
                Log.i(TAG, "Cancel download: " + id + ", " + packageName);
            } else {
                Log.i(TAG, "DownloadClient cancel error downloadClientInfo == null. " +
                           "downloadClientInfo: " + downloadClientInfo);
            }

        }

        public static String getLocalFilePath(Context context, long downloadId) {
            DownloadTask downLoadTask = getById(downloadId);

            return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                           .getAbsolutePath() + File.separator + downLoadTask
                                   .getLocalFilename();
        }

        public static boolean containsPackage(String packageName){
            return getByPackageName(packageName) != null;
        }

    }
}
