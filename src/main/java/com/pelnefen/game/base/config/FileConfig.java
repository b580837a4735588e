/*
 * Builds the download folder and file paths. Each path method calls getApkDir afresh, so the
 * folder is looked up, and created if absent, on every call.
 */
package com.pelnefen.game.base.config;

import android.content.Context;
import android.os.Environment;

import com.pelnefen.game.base.util.MD5;

import java.io.File;

/**
 * Where downloaded apps go: the app's external Download folder, named by the MD5 of the url;
 * the download is written to a ".tmp" file first.
 */
public class FileConfig {

    public static File getApkDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is not available, so the app's
        // internal files folder takes its place.
        if (dir == null) dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    public static String getApkFilePath(Context context, String url) {
        // The MD5 of the url makes the name stable, so the same url always maps to the same file,
        // and different urls normally map to different files.
        return new File(getApkDir(context), MD5.md5(url) + ".apk").getAbsolutePath();
    }

    public static String getApkFileTempPath(Context context, String url) {
        // The ".tmp" goes after the full name, so the temp file is "<md5>.apk.tmp" in the same
        // folder.
        return getApkFilePath(context, url) + ".tmp";
    }
}
