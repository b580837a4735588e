/*
 * Every getter creates the folder it returns when missing, so callers can write into it at once; a
 * failed mkdirs is not reported. All paths hang off the app's internal files folder, so they need
 * no storage permission.
 */
package com.pelnefen.game.base.util;

import android.content.Context;

import java.io.File;

/**
 * Where a mini game's files live: under files/leto/&lt;appId&gt;/ the package source, the saved
 * files (store), temporary files (temp) and each user's storage data.
 */
public class StorageUtil {

    public static final String TMP_URL_PREFIX = "wdfile://tmp_";

    public static File getMiniAppDir(Context context, String appId) {
        File dir = new File(new File(context.getFilesDir(), "leto"), appId == null ? "" : appId);
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    public static File getMiniAppSourceDir(Context context, String appId) {
        return subDir(getMiniAppDir(context, appId), "source");
    }

    public static File getMiniAppStoreDir(Context context, String appId) {
        return subDir(getMiniAppDir(context, appId), "store");
    }

    public static File getMiniAppTempDir(Context context, String appId) {
        return subDir(getMiniAppDir(context, appId), "temp");
    }

    /** The storage file of one user in one game. */
    public static File getGameDataFile(Context context, String appId, String userId) {
        File dir = subDir(getMiniAppDir(context, appId), "data");
        // User 42 in game g maps to files/leto/g/data/42.json.
        return new File(dir, (userId == null ? "" : userId) + ".json");
    }

    /** A new temp file url with the given extension (".png"). */
    public static String generateTmpUrlWithExt(String ext) {
        return TMP_URL_PREFIX + System.currentTimeMillis() + (ext == null ? "" : ext);
    }

    private static File subDir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
