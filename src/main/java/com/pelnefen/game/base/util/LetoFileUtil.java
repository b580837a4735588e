/*
 * Stores and reads small text files (JSON, plain strings, numbers as decimal text) under a "temp"
 * folder in the app's private files directory, with one subfolder per user named by the id from
 * LoginManager. Each save or load first resolves a folder through getLetoCacheDir or
 * getCurrentUserCacheDir, which create it on demand and return null only for a null context. It
 * then hands the file to FileUtil with UTF-8. loadUserInfo reads the default user info file back
 * and parses it with Gson into a LoginResultBean.
 */
package com.pelnefen.game.base.util;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.login.LoginManager;

import java.io.File;

/**
 * Static helpers only, with no instance state; every per-user path depends on the current
 * LoginManager user id at call time.
 */
@Keep
public class LetoFileUtil {

    //文件缓存的顶层目录
    public static final String CACHE_ROOT = "temp";

    //游戏基本信息
    public static final String CACHE_GAME_INFO = "game_info";

    //本地默认的userinfo文件
    public static final String DEFAULT_USER_INFO = "DEFAULT_USER_INFO";

    /**
     * Writes to temp/fileName; a null context makes the call do nothing, with no error reported.
     */
    public static void saveJson(Context context, String str, String fileName) {
        if (context == null) return;
        File dir = getLetoCacheDir(context);
        if (dir == null) return;
        File f = new File(dir, fileName);
        FileUtil.write(f, str, "utf-8");
    }

    /**
     * 保存到指定路径
     */
    public static void saveJson(String str, File file) {
        // Writes to the exact file given, outside the temp folder.
        FileUtil.write(file, str, "utf-8");
    }

    public static void saveString(Context context, String str, String fileName) {
        if (context == null) return;
        File dir = getLetoCacheDir(context);
        if (dir == null) return;
        File f = new File(dir, fileName);
        FileUtil.write(f, str, "utf-8");
    }

    /**
     * The value is written as decimal text, e.g. 42 becomes "42"; a null context still returns
     * early because getLetoCacheDir yields null.
     */
    public static void saveInt(Context appCtx, int value, String fileName) {
        File dir = getLetoCacheDir(appCtx);
        if (dir == null) return;
        File f = new File(dir, fileName);
        FileUtil.write(f, value + "", "utf-8");
    }

    /**
     * Goes to temp/<current user id>/fileName, so the same fileName can hold a separate value for
     * each user.
     */
    public static void saveIntForCurrentUser(Context appCtx, int value, String fileName) {
        File dir = getCurrentUserCacheDir(appCtx);
        if (dir == null) return;
        File f = new File(dir, fileName);
        FileUtil.write(f, value + "", "utf-8");
    }

    public static void saveLongForCurrentUser(Context appCtx, long value, String fileName) {
        File dir = getCurrentUserCacheDir(appCtx);
        if (dir == null) return;
        File f = new File(dir, fileName);
        FileUtil.write(f, value + "", "utf-8");
    }

    public static void saveJsonForCurrentUser(Context context, String str, String fileName) {
        File dir = getCurrentUserCacheDir(context);
        if (dir == null) return;
        File f = new File(dir, fileName);
        // A false result is only logged, not thrown, so callers cannot tell that the save failed.
        boolean success = FileUtil.write(f, str, "utf-8", false);
        if (!success) {
            LetoTrace.d("Page", "save json fail for current user. ----fileName = " + fileName);
        }
    }

    /**
     * Any exception while building or checking the path is treated as "no file".
     */
    public static boolean hasCacheFile(Context context, String fileName) {
        try {
            File dir = getLetoCacheDir(context);
            if (dir != null) {
                File f = new File(dir, fileName);
                return f.exists();
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static String loadStringFromFile(Context context, String fileName) {
        File dir = getLetoCacheDir(context);
        // A null context gives "" rather than null.
        if (dir == null) return "";
        File f = new File(dir, fileName);
        return FileUtil.readContent(f);
    }

    public static String loadStringFromFile(Context context, File f) {
        return FileUtil.readContent(f);
    }

    public static String loadStringForCurrentUser(Context context, String fileName) {
        File dir = getCurrentUserCacheDir(context);
        if (dir == null) return "";
        File f = new File(dir, fileName);
        return FileUtil.readContent(f);
    }

    /**
     * Returns null when the file text is empty or missing, and also when the JSON is malformed,
     * since JsonSyntaxException is caught and only printed.
     */
    public static LoginResultBean loadUserInfo(Context context) {
        String jsonString = loadStringFromFile(context, DEFAULT_USER_INFO);
        if (TextUtils.isEmpty(jsonString)) return null;
        Gson gson = new Gson();
        LoginResultBean info = null;
        try {
            // The anonymous TypeToken subclass lets Gson see the target type LoginResultBean.
            info = gson.fromJson(jsonString, new TypeToken<LoginResultBean>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Builds temp/<userId> and tries mkdirs when that path is missing or is not a folder; a null
     * userId makes the File constructor throw NullPointerException.
     */
    public static File getUserCacheDir(Context context, String userId) {
        File dir = getLetoCacheDir(context);
        if (dir == null) return null;

        dir = new File(dir, userId);

        if (dir != null) {
            if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdirs();
            }
        }
        return dir;
    }

    public static File getCurrentUserCacheDir(Context context) {
        String userId = LoginManager.getUserId(context);
        return getUserCacheDir(context, userId);
    }

    /**
     * mkdir, not mkdirs, is enough because the parent is the app's own files directory; its result
     * is not checked, so the returned path may not exist.
     */
    public static File getLetoCacheDir(Context context) {
        if (context == null) return null;
        File dir = new File(context.getFilesDir(), CACHE_ROOT);
        if (dir != null) {
            if (!dir.exists()) {
                dir.mkdir();
            }
        }
        return dir;
    }

    /**
     * Same creation rule as the user folder, for temp/game_info.
     */
    public static File getGameInfoCacheDir(Context context) {
        File dir = getLetoCacheDir(context);
        if (dir == null) return null;
        File infoDir = new File(dir, CACHE_GAME_INFO);
        if (infoDir != null) {
            if (!infoDir.exists() || !infoDir.isDirectory()) {
                infoDir.mkdirs();
            }
        }
        return infoDir;
    }

    /**
     * Only deletes files directly under temp, not in per-user folders, and builds the path without
     * creating the temp folder.
     */
    public static void deleteFile(Context context, String fileName) {
        if (context == null) return;
        File dir = new File(context.getFilesDir(), CACHE_ROOT);
        if (dir != null) {
            File file = new File(dir, fileName);
            if (file.exists()) file.delete();
        }
    }

}
