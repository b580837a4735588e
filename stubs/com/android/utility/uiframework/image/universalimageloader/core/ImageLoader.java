package com.android.utility.uiframework.image.universalimageloader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.utility.uiframework.image.universalimageloader.cache.disc.DiskCache;
import com.android.utility.uiframework.image.universalimageloader.core.assist.FailReason;
import com.android.utility.uiframework.image.universalimageloader.core.assist.ImageSize;
import com.android.utility.uiframework.image.universalimageloader.core.listener.ImageLoadingListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Universal Image Loader's ImageLoader, over Glide: shows an image URI in an
 * ImageView (decoded at the given size), loads one synchronously, and looks one up in the disk
 * cache (Glide's).
 */
public class ImageLoader {
    private static final ExecutorService CACHE_LOOKUP = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "uil-disk-cache");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Context context;

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void displayImage(String uri, ImageView imageView) {
        displayImage(uri, imageView, null, null);
    }

    public void displayImage(String uri, ImageView imageView, ImageLoadingListener listener) {
        displayImage(uri, imageView, null, listener);
    }

    public void displayImage(final String uri, final ImageView imageView, ImageSize targetSize,
                             final ImageLoadingListener listener) {
        if (listener != null) {
            listener.onLoadingStarted(uri, imageView);
        }
        // A null or empty URI goes to Glide and ends in onLoadFailed, whereas Universal Image
        // Loader reports it as complete with a null bitmap.
        RequestBuilder<Bitmap> request = Glide.with(imageView.getContext()).asBitmap().load(uri);
        if (targetSize != null && targetSize.getWidth() > 0 && targetSize.getHeight() > 0) {
            request = request.override(targetSize.getWidth(), targetSize.getHeight());
        }
        request.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if (listener != null) {
                    // Every failure is reported as IO_ERROR with Glide's exception as its cause,
                    // where Universal Image Loader tells decoding, network and memory failures
                    // apart; onLoadingCancelled is never called here.
                    listener.onLoadingFailed(uri, imageView, new FailReason(FailReason.FailType.IO_ERROR, e));
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                           DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadingComplete(uri, imageView, resource);
                }
                return false;
            }
        }).into(imageView);
    }

    /** The decoded image, or null when it can't be loaded. Not for the main thread. */
    public Bitmap loadImageSync(String uri) {
        try {
            return Glide.with(context).asBitmap().load(uri).submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    public DiskCache getDiskCache() {
        return new DiskCache() {
            @Override
            public File get(final String imageUri) {
                Future<File> cached = CACHE_LOOKUP.submit(new Callable<File>() {
                    @Override
                    public File call() throws Exception {
                        return Glide.with(context).downloadOnly().load(imageUri).onlyRetrieveFromCache(true)
                                .submit().get();
                    }
                });
                try {
                    return cached.get(2, TimeUnit.SECONDS);
                } catch (Exception e) {
                    cached.cancel(true);
                    return null;
                }
            }
        };
    }

    /** Frees the decoded images held in memory. */
    public void clearMemoryCache() {
        Glide.get(context).clearMemory();
    }
}
