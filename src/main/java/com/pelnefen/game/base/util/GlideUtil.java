/*
 * Wraps Glide image loading into ImageViews, listeners and the cache, with each entry point
 * returning quietly when the context, view or url it needs is missing. Glide.with ties every
 * request to the given context's lifecycle, so a load started from an Activity stops with it.
 */
package com.pelnefen.game.base.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelnefen.game.base.listener.IGlideLoadListener;

public class GlideUtil {

    public static void load(Context context, String url, ImageView view) {
        if (context == null || view == null || TextUtils.isEmpty(url)) return;
        Glide.with(context).load(url).into(view);
    }

    public static void load(Context context, String url, ImageView view, int placeholder) {
        if (context == null || view == null) return;
        RequestOptions options = new RequestOptions();
        // Placeholder 0 means none; otherwise the same drawable shows while loading and on error.
        // Unlike the first overload, an empty url is not filtered out here.
        if (placeholder != 0) options = options.placeholder(placeholder).error(placeholder);
        Glide.with(context).load(url).apply(options).into(view);
    }

    /** Fetches the image into Glide's cache, for showing it later without a wait. */
    public static void load(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) return;
        Glide.with(context).load(url).preload();
    }

    public static void loadImageResource(Context context, String url, final IGlideLoadListener listener) {
        if (context == null || TextUtils.isEmpty(url)) return;
        // SimpleTarget holds no view: the drawable goes only to the listener, and a failed load
        // calls nothing.
        Glide.with(context).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (listener != null) listener.onResourceReady(resource);
            }
        });
    }

    /** Loads the image cropped to the view with corners of the given radius in dp. */
    public static void loadRoundedCorner(Context context, String url, ImageView view, int radiusDp) {
        if (context == null || view == null || TextUtils.isEmpty(url)) return;
        // CenterCrop runs first so the corners are rounded on the cropped image; RoundedCorners
        // rejects a radius of zero or less, hence Math.max, so 0 dp becomes 1 px.
        RequestOptions options = new RequestOptions().transforms(new CenterCrop(),
                new RoundedCorners(Math.max(1, DensityUtil.dip2px(context, radiusDp))));
        Glide.with(context).load(url).apply(options).into(view);
    }
}
