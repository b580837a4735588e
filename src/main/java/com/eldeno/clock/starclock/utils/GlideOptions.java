package com.eldeno.clock.starclock.utils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.eldeno.clock.starclock.R;

/**
 * The star clock's image request options.
 */
public class GlideOptions {

    /**
     * The given drawable while loading and when the load fails.
     */
    public static RequestOptions getPlaceholderOptions(int resId) {
        return new RequestOptions().placeholder(resId).error(resId);
    }

    /**
     * Star and voice avatars, with the default user photo while loading and on failure.
     */
    public static RequestOptions getDefaultIconOptions() {
        return getPlaceholderOptions(R.drawable.ic_default_user_photo)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * A full-screen alarm wallpaper, cropped to fill, the default one on failure.
     */
    public static RequestOptions getWallpaperOptions() {
        return new RequestOptions().centerCrop()
                .error(R.drawable.keyguard_alarm_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * A wallpaper thumbnail in the lists.
     */
    public static RequestOptions getAlarmWallpaperOptions() {
        return new RequestOptions().centerCrop()
                .placeholder(R.drawable.edit_alarm_wallpaper_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }
}
