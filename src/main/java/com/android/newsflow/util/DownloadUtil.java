/*
 * Starts APK downloads through the system DownloadManager, saving each one under a ".apk" name in
 * the app's external Downloads directory and adding its enqueue id to a shared static list.
 * preDownload checks the network type first. If the type starts with "WIFI", it shows a toast and
 * downloads at once. Otherwise it shows a bottom sheet whose confirm button runs the same download
 * and whose cancel button only closes the sheet. The other helpers read a package name from the
 * URL's "fsname" query parameter and look for files in the same Downloads directory that
 * downloadFile writes to.
 */
package com.android.newsflow.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.newsflow.base.ApplicationStatus;
import com.android.newsflow.setting.BrowserSetting;
import com.android.newsflow.setting.SettingsManager;
import com.android.newsflowcore.R;
import com.letv.leui.support.widget.dialog.LeAlertBuilder;
import com.letv.shared.widget.LeBottomSheet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadUtil {

    /**
     * Holds the ids returned by DownloadManager.enqueue, one appended per downloadFile call and
     * none removed here; it is a plain ArrayList shared by every caller.
     */
    public static List<Long> sDownloadIdList = new ArrayList<Long>();
    private static final String TAG = DownloadUtil.class.getSimpleName();

    public void preDownload(final Activity activity, final String url, final String fileName) {
        Log.i(TAG, "preDownload.downloadUrl=" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String networkType = NetworkUtil.getNetworkType();
        // Only a type string with the "WIFI" prefix skips the confirmation; any other value, such
        // as a mobile type, takes the bottom-sheet branch.
        if (networkType.startsWith("WIFI")) {  // current in wifi network
            Toast.makeText(activity, R.string.download_pending, Toast.LENGTH_SHORT).show();
            downloadFile(activity, url, fileName);
        } else {
            Log.i(TAG, "current not in wifi network");
            final LeBottomSheet sheet = new LeBottomSheet(activity);
            sheet.setShowMode(SettingsManager.getInstance().isFlagOne() ? 7 : 8);
            int bgColor = SettingsManager.getInstance().isFlagOne() ? LeAlertBuilder.EUI_NORMAL_LIGHT : LeAlertBuilder.EUI_NORMAL_LIGHT;
            int color1 = activity.getColor(R.color.category_settings_dialog_focus_content);
            // The first listener is the confirm action: it closes the sheet, then downloads with
            // the url and fileName captured from preDownload. The second listener only closes the
            // sheet. The button labels below follow the same order, confirm then cancel.
            sheet.setStyle(5, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheet.dismiss();
                    downloadFile(activity, url, fileName);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheet.dismiss();
                }
            }, null, new String[] {activity.getString(R.string.confirm_download),
                    activity.getString(R.string.cancel_download)},
                    activity.getString(R.string.mobile_network_download_tip),
                    null, null, new int[] {color1, bgColor}, false);
            sheet.appear();
            Log.i(TAG, "after dataNetwork Dialog.appear()");
        }
    }

    /**
     * Static and public, so it can be called directly without the network check; an empty or null
     * URL returns before anything is enqueued.
     */
    public static void downloadFile(Context context, String downloadUrl, String fileName) {
        Log.i(TAG, "downloadFile.downloadUrl=" + downloadUrl);
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        // Sends the browser's configured user agent string with the request, so the server sees
        // the same agent as in-app browsing.
        String userAgent = BrowserSetting.getInstance().getUserAgentString();

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        // set useragent to the request
        request.addRequestHeader("User-Agent", userAgent);

        String newFileName;
        // The name always gets ".apk" appended. An empty or null fileName becomes the current
        // millis, e.g. "1234567890123.apk", and "news" becomes "news.apk". A name that already
        // ends in ".apk" gets a second suffix: "app.apk" becomes "app.apk.apk".
        if (TextUtils.isEmpty(fileName)) {
            newFileName = System.currentTimeMillis() + ".apk";
        } else {
            newFileName = fileName + ".apk";
        }
        Log.i(TAG, "fileName=" + newFileName);
        // Writes to the app-specific external Downloads directory, the same one that
        // hasApkInDownloadDirectory lists and getFilePathInDownloadDir builds paths in.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, newFileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        long enqueueId = downloadManager.enqueue(request);
        sDownloadIdList.add(enqueueId);

        LogUtil.i.alwaysPrint(TAG, "enqueueId= " + enqueueId);
    }

    /**
     * Takes the text before the first "_" in the fsname parameter. For
     * "...?fsname=com.example.app_12.apk" it returns "com.example.app". If the parameter is absent
     * it returns "". A value of just "_" splits into an empty array, so the length check also
     * yields "".
     */
    public static String getPackageNameByUrl(String downloadUrl) {
        String packageName = "";
        Uri uri = Uri.parse(downloadUrl);
        String fsName = uri.getQueryParameter("fsname");
        if (!TextUtils.isEmpty(fsName)) {
            String[] split = fsName.split("_");
            if (split.length > 0) {
                packageName = split[0];
            }
        }
        Log.i(TAG, "packageName=" + packageName);
        return packageName;
    }

    /**
     * Returns true only when the Downloads directory exists and ApkFileFilter, built from
     * fileName, accepts at least one file in it. Unavailable external storage (a null directory)
     * gives false.
     */
    public static boolean hasApkInDownloadDirectory(String fileName) {
        boolean has = false;
        Context context= ApplicationStatus.getApplicationContext();
        File externalFileDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (externalFileDir != null && externalFileDir.isDirectory()) {
            ApkFileFilter fileFilter = new ApkFileFilter(fileName);
            File[] files = externalFileDir.listFiles(fileFilter);
            if (files != null && files.length > 0) {
                has = true;
            }
        }
        return has;
    }

    /**
     * Builds "<Downloads dir>/fileName" without checking that the file exists. fileName is used as
     * given, so to match a name written by downloadFile the caller must include the ".apk" suffix.
     */
    public static String getFilePathInDownloadDir(String fileName) {
        return ApplicationStatus.getApplicationContext()
                .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + File.separator + fileName;
    }
}
