package com.android.utility.uiframework.eui;

import android.app.Application;

import com.android.utility.uiframework.image.universalimageloader.core.ImageLoader;

/**
 * Stand-in for the UI framework's image loader holder: one ImageLoader (over Glide) for the
 * running application; the memory cache is freed when the activity using it goes away.
 */
public class ImageLoaderManager {
    private static ImageLoaderManager sInstance;

    private ImageLoader lruImageLoader;

    public static synchronized ImageLoaderManager getInstance() {
        if (sInstance == null) {
            sInstance = new ImageLoaderManager();
        }
        return sInstance;
    }

    public synchronized ImageLoader getLruImageLoader() {
        if (lruImageLoader == null) {
            lruImageLoader = new ImageLoader(currentApplication());
        }
        return lruImageLoader;
    }

    public void onActivityDestroy() {
        if (lruImageLoader != null) {
            lruImageLoader.clearMemoryCache();
        }
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
