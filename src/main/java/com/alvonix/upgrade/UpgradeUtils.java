/*
 * Helpers for the self-upgrade flow: hashing downloaded files with MD5 to check them against the
 * server's value, rebuilding a full APK from a binary patch applied to the installed APK, and
 * handing the result to the system installer. The notify-count and timestamp preferences are
 * shared state: needShowUpgradeDialog reads them and bumps them, and saveVersionInfo resets the
 * count to zero. isFileDownloaded picks the patch or full-APK file by the model's patchUpgrade
 * flag. patchFile then stores its output in the model's apkFile before installApk is given that
 * file.
 */
package com.alvonix.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.eui.sdk.appupgrade.autoupgrade.patch.BsPatch;
import com.alvonix.upgrade.response.ApkInfo;
import com.alvonix.upgrade.response.ApkInfoModel;
import com.alvonix.upgrade.tools.PreferenceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.Date;

public class UpgradeUtils {
    /**
     * Mutable global switch: it turns on MD5 logging here and picks the debug app key in
     * RequestUtils.getParams.
     */
    public static boolean UPGRADE_DEBUG = false;
    /**
     * Ends with a slash, so file names are appended directly, as in patchFile's
     * "<package>_new.apk".
     */
    public static final String EXTERNAL_DOWNLOAD_CACHE = Environment.getExternalStorageDirectory() + "/upgrade/";

    private static char hexDigits[] = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * Produces two lowercase hex characters per byte, in order, so a 16-byte MD5 digest becomes a
     * 32-character string.
     */
    private static String bufferToHex(byte bytes[]) {
        int m = 0;
        int n = bytes.length;
        StringBuffer stringbuffer = new StringBuffer(2 * n);
        int k = m + n;
        for (int l = m; l < k; l++) {
            appendHexPair(bytes[l], stringbuffer);
        }
        return stringbuffer.toString();
    }

    private static void appendHexPair(byte bt, StringBuffer stringbuffer) {
        // The byte is widened to an int with sign extension, but masking with 0xf0 keeps only the
        // high nibble; for byte 0xAB this gives 10 → 'a' and then 11 → 'b'.
        char c0 = hexDigits[(bt & 0xf0) >> 4];
        char c1 = hexDigits[bt & 0xf];
        stringbuffer.append(c0);
        stringbuffer.append(c1);
    }

    /**
     * Returns null when the path is not a regular file and an empty string when hashing throws, so
     * callers comparing against a real hash get false in both cases.
     */
    public static String getFileMD5(File file) {
        String md5 = null;
        if (!file.isFile()) {
            return md5;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 1024-byte chunks and feeds only the len bytes actually read, so a short
            // final chunk is not padded.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            md5 = bufferToHex(digest.digest());
            if (UPGRADE_DEBUG) {
                Log.d("Calendar.Upgrade", "file = " + file.toString() + ", md5 = " + md5);
            }
        } catch (Exception e) {
            e.printStackTrace();
            md5 = "";
        }
        return md5;
    }

    public static void installApk(Activity activity, File file) {
        Log.d("Calendar.Upgrade", "installApk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String authority = "com.alvonix.upgrade.fileprovider";
        if (file == null) {
            Log.d("Calendar.Upgrade", "installApk fail");
            return;
        } else {
            Log.d("Calendar.Upgrade", file.toString());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = UpgradeProvider.getUriForFile(activity, authority, file);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

        } else {
            // 兼容7.0以下版本
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + file.toString()),
                    "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
        // The calling activity is always closed once the installer intent is sent.
        activity.finish();
    }

    /**
     * Returns false only when the cache directory is missing and mkdirs fails; an existing
     * directory counts as success.
     */
    public static boolean checkDownloadFiles() {
        Log.d("Calendar.Upgrade", "initFiles");
        boolean res = true;
        File d;
        d = new File(EXTERNAL_DOWNLOAD_CACHE);
        if (!d.exists()) {
            if (!d.mkdirs()) {
                Log.w("Calendar.Upgrade", "Cannot create dirs: " + EXTERNAL_DOWNLOAD_CACHE);
                res = false;
            }
        }
        return res;
    }

    /**
     * A manual check always shows the dialog. Otherwise it is shown while fewer than 2
     * notifications have been counted, or once the last one is more than 24 hours old. For
     * example, a count of 2 with the last notice 10 hours ago returns false. Each true result
     * stamps the current time and adds one to the count.
     */
    public static boolean needShowUpgradeDialog(Context context, boolean isManualCheck) {
        long now = System.currentTimeMillis();
        Date lastNotifyDate = new Date(getLastNotifyTimeStamp(context));
        int notifyTimes = getNotifyTime(context);
        boolean shouldNotifyAgain = isManualCheck ||
                notifyTimes < 2 || new Date(now - (1000 * 60 * 60 * 24)).after(lastNotifyDate);

        if (shouldNotifyAgain) {
            saveTimeStampWithNotifyTimes(context, notifyTimes);
        }

        return shouldNotifyAgain;
    }

    public static boolean isFileDownloaded(ApkInfoModel model) {
        if (model.patchUpgrade) {
            // Only the file for the chosen mode is checked. The model's expected MD5 must equal
            // the locally computed one, and a null or empty local hash never matches.
            return model.patchFile.exists() && model.apkInfo.getFileMd5().equals(UpgradeUtils.getFileMD5(model.patchFile));
        }
        return model.apkFile.exists() && model.apkInfo.getFileMd5().equals(UpgradeUtils.getFileMD5(model.apkFile));
    }


    public static String getLastNotifyVersion(Context context) {
        return PreferenceUtils.getString(context, "key_apk_upgrade_last_notify_version", "");
    }

    public static int getNotifyTime(Context context) {
        return PreferenceUtils.getInt(context, "key_apk_upgrade_notify_times", 0);
    }

    public static long getLastNotifyTimeStamp(Context context) {
        return PreferenceUtils.getLong(context, "key_apk_upgrade_last_notify_timestamp", 0);
    }

    /**
     * 保存版本号信息
     *
     * @param context
     * @param version
     */
    public static void saveVersionInfo(final Context context, final String version) {
        PreferenceUtils.put(context, "key_apk_upgrade_last_notify_version", version);
        PreferenceUtils.putLong(context, "key_apk_upgrade_last_notify_timestamp", System.currentTimeMillis());
        PreferenceUtils.put(context, "key_apk_upgrade_notify_times", 0);
    }

    public static void saveTimeStampWithNotifyTimes(final Context context, int times) {
        PreferenceUtils.putLong(context, "key_apk_upgrade_last_notify_timestamp", System.currentTimeMillis());
        // Stores times + 1, so passing the value read from getNotifyTime advances the saved count
        // by one.
        PreferenceUtils.put(context, "key_apk_upgrade_notify_times", ++times);
    }

    // SD是否存在
    public static boolean isExternalStorageAvailable() {
        // Storage that cannot be removed counts as available even when it is not reported as
        // mounted.
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())
                || !Environment.isExternalStorageRemovable();
    }

    public static String getDeviceId(Context context) {
        String deviceId = "";
        // Any exception from the telephony lookup is turned into an empty string.
        try {
            TelephonyManager telephony = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            if (telephony != null) {
                deviceId = telephony.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
            deviceId = "";
        }
        return deviceId;
    }

    public static File patchFile(Context context, ApkInfoModel apkInfoModel) {
        File patchPath = apkInfoModel.patchFile;
        // The old side of the patch is the currently installed APK, found through its sourceDir.
        String oldPath = UpgradeUtils.getSourceApkPath(context, context.getPackageName());
        String newPath = EXTERNAL_DOWNLOAD_CACHE + context.getPackageName() + "_new.apk";

        Log.i("Calendar.Upgrade", "run: 开始合并patch: " + patchPath + ",old=" + oldPath + ",new=" + newPath);
        if (oldPath != null) {
            // A result of 0 is the only one treated as success; anything else falls through and
            // returns null.
            int setup = BsPatch.patch(oldPath, newPath, patchPath.toString());
            Log.i("Calendar.Upgrade", "result=" + setup);
            if (setup == 0) {
                // The model's apkFile is replaced with the patched path before validation, so it
                // holds the new path even when the check below fails.
                apkInfoModel.apkFile = new File(newPath);
                boolean isValidApk = UpgradeUtils.isValidApk(context, apkInfoModel.apkFile.getPath());
                Log.i("Calendar.Upgrade", "isValidApk=" + isValidApk);
                if (isValidApk) {
                    return apkInfoModel.apkFile;
                }
            }
        }
        return null;
    }

    /**
     * Returns null for an empty package name or one the PackageManager does not know.
     */
    public static String getSourceApkPath(Context context, String packageName) {
        String sourceDir = null;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
                sourceDir = info.sourceDir;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return sourceDir;
    }

    /**
     * An APK counts as valid only if PackageManager can parse archive info from it; any exception
     * leaves the result false.
     */
    public static boolean isValidApk(Context context, String archiveFilePath) {
        boolean isValid = false;
        try {
            PackageManager pm = context.getPackageManager();
            Log.e("archiveFilePath", archiveFilePath);
            PackageInfo info = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                isValid = true;
            }
        } catch (Exception e) {
        }

        return isValid;
    }

    public static boolean isPatch(ApkInfo apkInfo) {
        return apkInfo.getPackageType().equals(String.valueOf(2));
    }
}
