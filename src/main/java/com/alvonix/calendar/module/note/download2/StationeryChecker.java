/*
 * Manages the on-disk copy of each stationery: three images named header, body and footer, kept
 * under StarNote/stationery/<id>/ on external storage. createDownloadIntent prepares the shared
 * folders and packs the image URLs, the relative path and the file names for
 * NoteResourceDownloadService. checkStationeryFiles later tests whether all three files exist and
 * records the answer on the Stationery. The path getters also prepare the folders and .nomedia
 * marker, and the delete methods remove one stationery folder or the whole tree.
 */
package com.alvonix.calendar.module.note.download2;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.alvonix.calendar.R;
import com.alvonix.calendar.module.note.data.Stationery;
import com.alvonix.calendar.module.note.download.NoteResourceDownloadService;
import com.alvonix.calendar.util.ToastUtils;

import java.io.File;
import java.io.IOException;

public class StationeryChecker {

    /**
     * Absolute base path ending in a separator, computed once at class load; ids are appended
     * directly, so id "42" maps to <external>/StarNote/stationery/42/.
     */
    private static String stationeryDir = Environment.getExternalStorageDirectory().getAbsolutePath() +
            File.separator + "StarNote/stationery" + File.separator;


    /**
     * By Android convention, an empty file with this name keeps the media scanner out of the
     * folder, so stationery images stay out of gallery apps.
     */
    private static final String NOMEDIA_FILE = ".nomedia";

    /**
     * These three names are used both by the download intent and by the existence check, so the
     * files written and the files checked always agree.
     */
    private static String headerFileName = "header.png";

    private static String bodyFileName = "body.png";

    private static String footerFileName = "footer.png";

    public static Intent createDownloadIntent(Context context, Stationery stationery, int positionOfStationery,
                                              String fromType) {
        // Relative to the external storage root, unlike stationeryDir; the service receives this
        // relative form.
        String path = "StarNote" + File.separator + "stationery" +
                File.separator + stationery.getStationeryId() + File.separator;
        // Called only for its side effect of creating the parent folders and .nomedia file; its
        // returned path is not used here.
        ensureStationeryDir(stationery.getStationeryId());
        Intent it = new Intent(context, NoteResourceDownloadService.class);
        // These extra keys must match, character for character, what NoteResourceDownloadService
        // reads.
        it.putExtra("stationery", stationery);
        it.putExtra("url_header", stationery.getHeader());
        it.putExtra("url_body", stationery.getBody());
        it.putExtra("url_footer", stationery.getFooter());
        it.putExtra("path", path);
        it.putExtra("name_header", headerFileName);
        it.putExtra("name_body", bodyFileName);
        it.putExtra("name_footer", footerFileName);
        it.putExtra("staionery_position", positionOfStationery);
        it.putExtra("from_type", fromType);
        return it;
    }


    /**
     * 检查看信纸文件是否下载完成
     */
    public static boolean checkStationeryFiles(final Stationery stationery) {
        // Stays false when stationery is null or storage is not mounted, and in those cases the
        // checked flag is left untouched.
        boolean allFileExists = false;
        //判断sd卡是否存在
        if (stationery != null && isSdCardMounted()) {
            String stationeryId = stationery.getStationeryId();
            File headerFile = new File(stationeryDir + stationeryId + File.separator + headerFileName);
            File bodyFile = new File(stationeryDir + stationeryId + File.separator + bodyFileName);
            File footerFile = new File(stationeryDir + stationeryId + File.separator + footerFileName);
            boolean headExists = headerFile.exists();
            boolean bodyExists = bodyFile.exists();
            boolean footExists = footerFile.exists();
            Log.i("StationeryFileHelper", "head:" + headExists + " body:" + bodyExists + " foot:" + footExists + " font:"
                    + true);
            // All three files must exist; for example, if body.png is missing the result is false
            // and the flag is set to false.
            if (headExists && bodyExists && footExists) {
                stationery.setChecked(true);
                allFileExists = true;
            } else {
                stationery.setChecked(false);
            }
        }
        return allFileExists;
    }

    /**
     * 判断SD卡是否已挂载
     */
    public static boolean isSdCardMounted() {
        // Besides returning the state, it shows a toast every time storage is found unmounted, so
        // every caller triggers a visible message in that case.
        boolean isSDCardMounted = android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!isSDCardMounted) {
            ToastUtils.showToastRes(R.string.sdcard_toast);
            Log.i("Note", "not found sd card.");
        }
        return isSDCardMounted;
    }

    /**
     * 根据信纸id创建信纸目录
     */
    public static String ensureStationeryDir(final String stationeryId) {
        // The returned id folder is not created here; only StarNote, its stationery subfolder and
        // the .nomedia file are created. The results of mkdirs and createNewFile are ignored, so a
        // failure shows up only when files are later written.
        String stationeryPath = StationeryChecker.stationeryDir + stationeryId + File.separator;
        File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "StarNote" + File.separator);
        if (!path.exists()) {
            path.mkdirs();
        }
        // A child string with a leading separator still resolves under the parent, giving
        // StarNote/stationery.
        File noMediaFileDeictory = new File(path, File.separator + "stationery" + File.separator);
        if (!noMediaFileDeictory.exists()) {
            noMediaFileDeictory.mkdirs();
        }
        File noMediaFile = new File(noMediaFileDeictory, NOMEDIA_FILE);
        if (!noMediaFile.exists()) {
            try {
                noMediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stationeryPath;
    }

    /**
     * 根据信纸id获取头部图片 地址
     */
    public static String getHeaderPath(final String stationeryId) {
        // For example, id "42" gives <stationeryDir>42/header.png; each getter call also reruns
        // the folder setup.
        return ensureStationeryDir(stationeryId) + headerFileName;
    }

    /**
     * 根据信纸id获取中间图片 地址
     */
    public static String getBodyPath(final String stationeryId) {
        return ensureStationeryDir(stationeryId) + bodyFileName;
    }

    /**
     * 根据信纸id获取底部图片 地址
     */
    public static String getFooterPath(final String stationeryId) {
        return ensureStationeryDir(stationeryId) + footerFileName;
    }

    /**
     * 删除信纸
     */
    public static boolean deleteStationery(final String stationeryId) {
        // Returns true only if the id folder itself was removed, and false if it never existed.
        return deleteRecursively(StationeryChecker.stationeryDir + stationeryId + File.separator);
    }

    /**
     * delete recursively
     */
    public static boolean deleteRecursively(String path) {
        // The path is normalized to end in a separator, so callers may pass it with or without
        // one.
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        File f = new File(path);
        boolean successed = false;
        // A path that does not exist, or that names a plain file, returns false without deleting
        // anything.
        if (f.exists()) {
            if (f.isDirectory()) {
                File[] files = f.listFiles();
                // listFiles returns null on an I/O or permission error; then nothing is deleted.
                if (files == null) {
                    return successed;
                }
                // Children are removed first because File.delete removes only empty directories.
                // The child results are not checked, so the final delete of the folder is the only
                // success signal.
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile()) {
                        files[i].delete();
                    } else {
                        deleteRecursively(files[i].getAbsolutePath());
                    }
                }
                if (f.delete()) {
                    successed = true;
                }
            }
        }
        return successed;
    }

    /**
     * delete all stationeries
     */
    public static boolean deleteAllStationeries() {
        // Removes the whole stationery root, including .nomedia; a later ensureStationeryDir
        // recreates the shared folders.
        return deleteRecursively(stationeryDir);
    }
}
