/*
 * Static helpers around the PackageManager and system services: manifest meta-data, app labels and
 * install state, launching apps, and downloading then installing APKs. Every meta-data read goes
 * through getMetaValue, which turns a null context, unknown package or missing bundle into null,
 * and callers map that to "" or false. The APK path is downloadApk, which enqueues to
 * DownloadManager into the app's external Downloads folder, then installApk, which from Android N
 * needs a FileProvider under the package name plus ".leto.fileprovider".
 */
package com.pelnefen.game.base.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.util.Random;

public class BaseAppUtil {

    /** The Leto channel (app) id from the manifest's meta-data MGC_APPID; "" when none. */
    public static String getChannelID(Context context) {
        Object value = getMetaValue(context, "MGC_APPID");
        return value == null ? "" : String.valueOf(value);
    }

    public static String getMetaStringValue(Context context, String key) {
        Object value = getMetaValue(context, key);
        // Any non-null value is rendered with String.valueOf, so an integer meta-data value 123
        // gives "123".
        return value == null ? "" : String.valueOf(value);
    }

    public static boolean getMetaBooleanValue(Context context, String key) {
        Object value = getMetaValue(context, key);
        // A real boolean value is returned as is; a string such as "TRUE" also counts, while
        // anything else or a missing key gives false.
        if (value instanceof Boolean) return (Boolean) value;
        return value != null && "true".equalsIgnoreCase(String.valueOf(value));
    }

    private static Object getMetaValue(Context context, String key) {
        if (context == null) return null;
        try {
            // GET_META_DATA is required; without it info.metaData is null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta == null ? null : meta.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // Any failure, including an unknown package or a null context, yields "" instead of
            // throwing.
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
        } catch (Exception e) {
            return "";
        }
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A random number in [min, max]. */
    public static int getNum(int min, int max) {
        // Adding 1 makes max reachable: getNum(3, 5) calls nextInt(3), giving 0..2 and so 3..5.
        // When max is below min the bound is 0 or less and nextInt throws.
        return min + new Random().nextInt(max - min + 1);
    }

    public static boolean isInstallApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) return false;
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, so reaching the
            // next line means it is installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean openAppByPackageName(Context context, String packageName) {
        if (!isInstallApp(context, packageName)) return false;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package with no launcher activity has no launch intent.
        if (intent == null) return false;
        // NEW_TASK lets the launch start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static boolean isHasInstallPermissionWithO(Context context) {
        // Before Android O there is no per-app permission to install unknown apps, so the answer
        // is true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true;
        return context.getPackageManager().canRequestPackageInstalls();
    }

    public static void installApk(Context context, File apkFile) {
        if (context == null || apkFile == null || !apkFile.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".leto.fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static long downloadApk(Context context, String url, String title) {
        // The file name is the MD5 hex of the url, so one url always maps to the same file name.
        return downloadApk(context, url, title, MD5.md5(url));
    }

    /** Hands the download to the system DownloadManager; 0 when it can't be started. */
    public static long downloadApk(Context context, String url, String title, String fileName) {
        if (context == null || TextUtils.isEmpty(url)) return 0;
        try {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(title);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
            request.setMimeType("application/vnd.android.package-archive");
            // The returned id is what later DownloadManager queries need to find this download.
            return dm.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
