package com.android.newsflow.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.io.File;

/**
 * Version checks compare against the running SDK_INT, so each one is true on that release and on
 * every later one.
 */
public final class CompatibilityUtils {

    /**
     * Check if OS version has the Eclair APIs.
     */
    public static boolean hasEclair() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    /**
     * Check if OS version has the Froyo (2.2) APIs.
     */
    public static boolean hasFroyo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * Check if OS version has the GingerBread APIs.
     */
    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * Check if OS version has the Honeycomb APIs.
     */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Check if OS version has the Honeycomb MR1 APIs.
     */
    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    /**
     * Check if OS version has the Ice Cream Sandwich APIs.
     */
    public static boolean hasICS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Check if OS version has the Jelly Bean APIs.
     */
    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Check if the device has a large or bigger screen.
     */
    public static boolean isTablet(final Context context) {
        // Masks out the size bits of screenLayout; LARGE and XLARGE both count as a tablet.
        return (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Check if the OS is 3.0 (Honeycomb) or greater and if the device is a
     * tablet.
     */
    public static boolean isHoneycombTablet(final Context context) {
        return hasHoneycomb() && isTablet(context);
    }

    /**
     * Returns true if external storage is removable. Before Gingerbread it is
     * always assumed to be removable.
     */
    @TargetApi(9)
    public static boolean isExternalStorageRemovable() {
        if (hasGingerbread()) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    /**
     * Get the external app cache directory.
     *
     * @param context The context to use
     * @return The external cache dir
     */
    public static File getExternalCacheDir(final Context context) {
        // On Froyo and later, the platform directory is tried first; a null result, for example
        // when storage is unavailable, falls through to the path built by hand.
        File cacheDir = null;
        if (hasExternalCacheDir()) {
            cacheDir = context.getExternalCacheDir();
            if (null != cacheDir) {
                return cacheDir;
            }
        }

        // Otherwise construct the external cache dir ourselves
        final String cacheDirStr = "/Android/data/" + context.getPackageName() + "/cache/";
        cacheDir = new File(SafeUtils.safeGetPath(Environment.getExternalStorageDirectory()) + cacheDirStr);
        return cacheDir;
    }

    public static boolean hasExternalCacheDir() {
        return hasFroyo();
    }

    /**
     * Check how much usable space is available at a given path.
     *
     * @param path The path to check
     * @return The space available in bytes
     */
    @TargetApi(9)
    public static long getUsableSpace(final File path) {
        if (hasGingerbread()) {
            return path.getUsableSpace();
        }
        final StatFs stats = new StatFs(path.getPath());
        // Widened to long before the multiply so large volumes do not overflow int.
        return (long) stats.getBlockSize() * stats.getAvailableBlocks();
    }

    /**
     * Get a usable cache directory (external if available, internal otherwise).
     *
     * @param context The context to use
     * @return The cache directory path
     */
    public static String getDiskCacheDir(final Context context) {
        // Check if media is mounted or storage is built-in, if so, try and use
        // external cache dir
        // otherwise use internal cache dir
        final String state = Environment.getExternalStorageState();
        // External storage is used only when it is mounted and not removable; otherwise the
        // internal cache directory is used.
        final boolean usableExternal = Environment.MEDIA_MOUNTED.equals(state)
                && !isExternalStorageRemovable();
        final String cachePath = usableExternal ? SafeUtils.safeGetPath(getExternalCacheDir(context))
                : SafeUtils.safeGetPath(context.getCacheDir());
        return cachePath;
    }

    /**
     * Get the external cache storage directory, or null if external storage
     * is not mounted.
     */
    public static String getExternalDiskCacheDir(final Context context) {
        final String state = Environment.getExternalStorageState();
        final boolean usableExternal = Environment.MEDIA_MOUNTED.equals(state);
        // Unlike getDiskCacheDir, this accepts removable storage and returns null rather than
        // falling back to internal storage.
        return usableExternal ? SafeUtils.safeGetPath(getExternalCacheDir(context)) : null;
    }

    /**
     * Executes an {@link AsyncTask} on a thread pool.
     *
     * @param task The {@link AsyncTask} to execute.
     * @param params Optional parameters for the task.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static <K, T, V> void executeTaskInParallel(final AsyncTask<K, T, V> task,
                                                       final K... params) {
        // Exceptions from execute, such as starting a task twice, are caught and only logged, so
        // callers cannot tell whether the task started.
        try {
            if (hasHoneycomb()) {
                // On Honeycomb and later, plain execute() runs tasks one after another, so the
                // thread pool is passed in to get parallel runs.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } else {
                task.execute(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes layout listener; uses the appropriate API depending on OS
     * version.
     */
    @SuppressWarnings("deprecation")
    @TargetApi(16)
    public static void removeOnGlobalLayoutListener(ViewTreeObserver observer,
                                                    ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (hasJellyBean()) { // 16, Jelly bean
            observer.removeOnGlobalLayoutListener(listener);
        } else {
            observer.removeGlobalOnLayoutListener(listener);
        }
    }

    /**
     * Clears the image view's background; uses the appropriate API depending on
     * OS version.
     */
    @TargetApi(16)
    public static void setImageViewBackground(ImageView imagev, Drawable drawable) {
        if (hasJellyBean()) {
            imagev.setBackground(null);
        } else {
            imagev.setBackgroundDrawable(null);
        }
    }
}
