/*
 * Downloads a file with Glide into Glide's own cache and copies it into the app's external files
 * folder chosen by type. It then reports the new path to a ResourceCallback together with the
 * caller's item t. getDirectory is also used by RingtoneCache for its ringtone folder.
 */
package com.eldeno.clock.starclock.cache;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.eldeno.clock.starclock.utils.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceDownloader<T> {

    private final static String TAG = ResourceDownloader.class.getSimpleName();

    private Context context;
    /**
     * Raw type, so onSuccess gets t as whatever T this downloader was built with. When the
     * listener is null, results are dropped.
     */
    private ResourceCallback listener;

    public ResourceDownloader(Context context, ResourceCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public void download(String url, String fileName, int type, T t) {
        Glide
                .with(context)
                .download(url)
                .listener(new RequestListener<File>() {

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                String filePath = saveResource(context, resource, fileName, type);
                Logger.i(TAG, "file path " + filePath + ", listener = " + listener);
                if (!TextUtils.isEmpty(filePath) && listener != null) {
                    Logger.i(TAG, "listener download success");
                    listener.onSuccess(filePath, t);
                }
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.onFailure();
                }
                // Returning true marks the failure as handled, so Glide does not also pass it to
                // the target.
                return true;
            }
        }).submit();
    }

    public static String saveResource(Context context, File sourceFile, String targetFileName, int type) {
        String filePath = null;
        // getExternalFilesDir can return null when shared storage is unavailable, hence the null
        // check before mkdirs.
        File trackFolder = getDirectory(type, context);
        try {
            if (trackFolder != null && !trackFolder.exists()) {
                trackFolder.mkdirs();
            }
            File targetTrackFile = new File(trackFolder, targetFileName);
            // The copy overwrites rather than appends, so saving the same name twice keeps only
            // the newer file.
            if (copyStream(targetTrackFile, new FileInputStream(sourceFile), false)) {
                filePath = targetTrackFile.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, "save res error msg = " + e.getMessage());
        }
        return filePath;
    }

    /**
     * Copies all of source into out with an 8 KB buffer and returns true only if every byte was
     * written and flushed. Both streams are closed in every case, so the caller gives up source.
     * An IOException while opening or writing out returns false.
     */
    public static boolean copyStream(File out, InputStream source, boolean append) {
        boolean result = false;
        BufferedOutputStream target = null;
        try {
            target = new BufferedOutputStream(new FileOutputStream(out, append));
            byte[] buffer = new byte[8192];
            int length;
            while ((length = source.read(buffer, 0, buffer.length)) != -1) //缓冲方式写入
                target.write(buffer, 0, length);
            target.flush();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (source != null) {
                    source.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            try {
                if (target != null) {
                    target.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static File getAvatarDir(Context context) {
        return context.getExternalFilesDir("avatar");
    }

    public static File getWallpaperDir(Context context) {
        return context.getExternalFilesDir("wallpaper");
    }

    // 1 = avatar, 2 = wallpaper, 3 = ringtone
    public static File getDirectory(int type, Context context) {
        File avatarDir = null;
        switch (type) {
            case 1:
                avatarDir = getAvatarDir(context);
                break;
            case 2:
                avatarDir = getWallpaperDir(context);
                break;
            case 3:
                avatarDir = getRingtoneDir(context);
            default:
                break;
        }
        return avatarDir;
    }

    public static File getRingtoneDir(Context context) {
        return context.getExternalFilesDir("ringtone_star_jiutian");
    }

}
