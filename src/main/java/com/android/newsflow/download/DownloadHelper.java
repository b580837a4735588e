/*
 * Wraps the system DownloadManager in one process-wide instance. enqueueDownload starts an APK
 * download and stores the returned id on the task, and the status, progress, pause-toggle and
 * cancel calls all take that id. The instance also watches the downloads provider through a
 * ContentObserver, which is registered when the instance is built and removed by release. Status
 * and progress come from a DownloadManager query for the single row with that id. Pause and resume
 * write the status column of that row through the content resolver.
 */
package com.android.newsflow.download;

import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.android.newsflow.base.ApplicationStatus;
import com.android.newsflow.setting.BrowserSetting;
import com.android.newsflow.util.LogUtil;

public class DownloadHelper {

    private static final String TAG = "DownloadHelper";

    /**
     * Base of the downloads provider. The observer watches it together with its descendants, and
     * toggleDownloadPause appends a download id to it to address one row.
     */
    public static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");
    private Context context;
    private DownloadManager downloadManager;

    /**
     * The holder class is initialised on the first getInstance call, so the helper and its
     * observer registration are built lazily and only once.
     */
    private static class SingletonHolder {
        private static final DownloadHelper INSTANCE = new DownloadHelper();
    }

    /**
     * Field initialisers run before this body, so downloadObserver already exists when
     * registerObserver uses it. That observer's Handler binds to the current thread's Looper, so
     * the first getInstance call must come from a thread that has one.
     */
    private DownloadHelper() {
        this.context = ApplicationStatus.getApplicationContext();
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        registerObserver();
    }

    public static DownloadHelper getInstance() {
        return DownloadHelper.SingletonHolder.INSTANCE;
    }

    /**
     * The instance is never rebuilt, so after this call the observer stays unregistered for the
     * rest of the process.
     */
    public void release() {
        unregisterObserver();
    }

    /** 实现下载功能 */
    public long enqueueDownload(Context context, @NonNull DownloadTask downloadTask) {
        Log.i(TAG, "downloadFile.downloadUrl=" + downloadTask.getDownloadUrl());
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadTask.getDownloadUrl()));

        request.addRequestHeader("User-Agent",
                BrowserSetting.getInstance().getUserAgentString());
        // The file is named after the package, so a package p gives p.apk. With no package name,
        // the current millisecond time is used instead, such as 1431173455123.apk.
        String fileName;
        if (TextUtils.isEmpty(downloadTask.getPackageName())) {
            fileName = System.currentTimeMillis() + ".apk";
        } else {
            fileName = downloadTask.getPackageName() + ".apk";
        }
        Log.i(TAG, "fileName=" + fileName);
        // Saved under the Downloads folder of the given context's app-specific external storage.
        // The notification stays visible while the download runs and after it completes.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        // The id returned by enqueue is the key for every other method here, so it is also written
        // back to the task.
        long enqueueId = downloadManager.enqueue(request);
        LogUtil.i.alwaysPrint(TAG, "enqueueId= " + enqueueId);
        downloadTask.setDownloadId(enqueueId);
        return enqueueId;
    }

    /** 根据返回的ID得到下载状态 */
    public int getDownloadStatus(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        // Stays -1 when no row has this id or the query throws; otherwise it holds one of the
        // DownloadManager STATUS_ constants.
        int status = -1;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return status;
    }

    /** 根据返回的ID得到下载的进度 */
    public int getDownloadProgress(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        int result = -1;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                long total = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                long current = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                // A total of -1 means the size is unknown, so any received bytes count as
                // complete. Otherwise the result is the integer percentage: 500000 of 2000000
                // bytes gives 50000000 / 2000000 = 25.
                if (total == -1 && current > 0) {
                    result = 100;
                } else {
                    result = (int) (current * 100 / total);
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /** 暂停或重新开始下载 */
    public void toggleDownloadPause(long downloadId) {
        // Any other status, including -1 for an unknown id, leaves the download untouched.
        int status = getDownloadStatus(downloadId);

        // STATUS_RUNNING:0x00000002、STATUS_PAUSED:0x00000004
        if (status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PAUSED) {
            try {
                Uri uri = ContentUris.withAppendedId(DOWNLOADS_URI, downloadId);
                ContentValues contentValues = new ContentValues();
                // provider status values: 193 = paused by app, 192 = running
                contentValues.put(DownloadManager.COLUMN_STATUS,
                        (status == DownloadManager.STATUS_RUNNING)
                                ? 193
                                : 192);
                // Errors from the provider update are printed and swallowed, so the caller gets no
                // sign that the toggle failed.
                context.getContentResolver().update(uri, contentValues, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 根据ID取消下载 */
    public void cancelDownload(long downloadId) {
        // DownloadManager stops the download if it is running and drops the entry, so the id no
        // longer works with the other methods.
        downloadManager.remove(downloadId);
    }

    /** 注册下载监听 */
    private void registerObserver() {
        context.getContentResolver().registerContentObserver(DOWNLOADS_URI, true, downloadObserver);
    }

    /** 注销下载监听 */
    private void unregisterObserver() {
        context.getContentResolver().unregisterContentObserver(downloadObserver);
    }

    private ContentObserver downloadObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            Log.w(TAG, "mDownloadObserver onChange uri = " + uri);
            // Stays -1 when parsing the changed uri throws, and such notifications are skipped.
            long downloadId = -1;
            try {
                downloadId = ContentUris.parseId(uri);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "e:" + e.toString());
            }
            if (-1 != downloadId) {
                getDownloadStatus(downloadId);
            }
        }
    };

}
