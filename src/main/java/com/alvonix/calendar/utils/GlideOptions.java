/*
 * Supplies ready-made Glide RequestOptions. These cover center-crop with full caching, fixed-size,
 * circle, wallpaper and no-cache variants, placeholder-only presets, and a blur variant. Every
 * call builds a fresh RequestOptions, so a caller can change its result without affecting other
 * callers. The blur variant adds a private BitmapTransformation that first shrinks the image by a
 * sampling factor, then blurs the small copy with RenderScript's intrinsic blur.
 */
package com.alvonix.calendar.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.huafengcy.starcalendar.R;
import com.alvonix.calendar.App;

import java.security.MessageDigest;

public class GlideOptions {

    /**
     * DiskCacheStrategy.ALL stores both the source data and the transformed result on disk.
     */
    public static RequestOptions get() {
        RequestOptions options = new RequestOptions();
        return options.centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * The transform is built with the application context, which RenderScript uses inside the
     * transform.
     */
    public static RequestOptions blur() {
        RequestOptions options = new RequestOptions();
        return options.centerCrop()
                .transform(new GlideBlurTransform(App.sContext))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * The target size is fixed before the crop, so the image is cropped to exactly width by
     * height.
     */
    public static RequestOptions override(int width, int height) {
        RequestOptions options = new RequestOptions();

        return options.override(width, height).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * 默认头像占位图
     */
    public static RequestOptions defaultAvatarIcon() {
        // Only a placeholder is set. Crop and disk caching are left at Glide's defaults.
        RequestOptions options = new RequestOptions();
        return options.placeholder(R.drawable.ic_user_default_avatar);
    }

    /**
     * RESOURCE caching keeps only the decoded, circle-cropped result on disk, not the original
     * data.
     */
    public static RequestOptions circle() {
        RequestOptions options = new RequestOptions();
        return options.circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    public static RequestOptions getWallpaperOptions() {
        RequestOptions options = new RequestOptions();
        // centerInside keeps the whole image visible. DATA caching stores only the original source
        // data, not the transformed output.
        return options.centerInside()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
    }

    public static RequestOptions defaultWallpaperIcon() {
        RequestOptions options = new RequestOptions();
        // The same drawable is shown while loading and after a failed load.
        return options.placeholder(R.drawable.icon_wallpaper_default)
                .error(R.drawable.icon_wallpaper_default);
    }

    /**
     * Identical to circle, with the same crop and cache settings.
     */
    public static RequestOptions round() {
        return circle();
    }

    public static RequestOptions defaultStarIcon() {
        RequestOptions options = new RequestOptions();
        return options.placeholder(R.drawable.default_icon_for_star);
    }

    public static RequestOptions defaultBackIcon() {
        RequestOptions options = new RequestOptions();
        return options.placeholder(R.drawable.default_back_icon);
    }

    public static RequestOptions defaultVerticalIcon() {
        RequestOptions options = new RequestOptions();
        return options.placeholder(R.drawable.default_vertical_icon);
    }

    public static RequestOptions defaultMovieIcon() {
        RequestOptions options = new RequestOptions();
        return options.placeholder(R.drawable.default_icon_for_movie_section);
    }

    public static RequestOptions defaultMediaIcon() {
        RequestOptions options = new RequestOptions();
        return options.placeholder(R.drawable.default_icon_for_media_section);
    }

    /**
     * Disk caching is turned off, so each load fetches the source again.
     */
    public static RequestOptions getWithNoCache() {
        RequestOptions options = new RequestOptions();
        return options.centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    /**
     * 高斯模糊的 transform
     */
    private static class GlideBlurTransform extends BitmapTransformation {

        /**
         * Default blur radius. The constructor lowers any value above 25 to 25, the largest radius
         * ScriptIntrinsicBlur accepts.
         */
        private float mRadius = 25f;
        /**
         * The image is divided by this factor on each side before blurring. With 5, a 1000x600
         * image is blurred at 200x120.
         */
        private float mSampling = 5f; //采样率
        private Context mContext;

        public GlideBlurTransform(Context context) {
            this(context, 25f, 5f);
        }

        public GlideBlurTransform(Context context, float radius, float sampling) {
            mContext = context;
            // Values above 25 become 25. Smaller values are kept as given.
            mRadius = radius > 25 ? 25 : radius; //半径
            mSampling = sampling;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                                   int outWidth, int outHeight) {
            // The integer casts truncate, so a width of 1003 with sampling 5 gives 200.
            int scaledWidth = (int) (toTransform.getWidth() / mSampling);   //按采样率缩小宽度
            int scaledHeight = (int) (toTransform.getHeight() / mSampling); //按采样率缩小高度

            // A pooled bitmap of the reduced size is reused when available, and a new one is
            // allocated only otherwise.
            Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
            }

            Paint paint = new Paint();
            // Bitmap filtering smooths the downscale. The canvas scale maps the full-size drawing
            // onto the small bitmap.
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(1 / mSampling, 1 / mSampling);
            canvas.drawBitmap(toTransform, 0, 0, paint);

            // A RenderScript context and its allocations are created for each call and destroyed
            // before returning. The blurred pixels are copied back into the same small bitmap that
            // served as input.
            RenderScript rs = RenderScript.create(mContext);
            Allocation input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blurScript.setRadius(mRadius);
            blurScript.setInput(input);
            blurScript.forEach(output);
            output.copyTo(bitmap);
            input.destroy();
            output.destroy();
            blurScript.destroy();
            rs.destroy();
            // The result keeps the reduced sampled size. outWidth and outHeight are not used.
            return bitmap;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        }
    }
}
