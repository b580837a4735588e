/*
 * Collects Glide RequestOptions factories for the app's image loads, plus two custom bitmap
 * transformations. BlurTransform shrinks the source and blurs it with RenderScript. RoundTransform
 * center-crops to the target size and clips the corners to a rounded rectangle. Each factory
 * returns a fresh RequestOptions, so callers can combine them with apply() without affecting
 * another caller's options. The factories differ mainly in placeholder or error drawable and in
 * disk cache strategy: RESOURCE keeps the transformed result, DATA the original bytes, ALL both,
 * and NONE neither.
 */
package com.alvonix.calendar.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;
import com.alvonix.calendar.App;
import com.alvonix.calendar.R;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class ImageOptions {

    /**
     * Downscales and then blurs. Blurring the smaller bitmap costs less, and each of its pixels
     * stands for sampleSize source pixels across, so the blur reaches further in the source's
     * terms.
     */
    private static class BlurTransform extends BitmapTransformation {

        /**
         * ScriptIntrinsicBlur accepts radii only up to 25, so the constructor clamps larger
         * requests to that value.
         */
        private static final float MAX_RADIUS = 25.0f;
        private static final float DEFAULT_SAMPLE_SIZE = 5.0f;

        private float mRadius;
        private float sampleSize;
        /**
         * Used only to create the RenderScript context.
         */
        private Context mContext;

        public BlurTransform(Context context) {
            this(context, MAX_RADIUS, DEFAULT_SAMPLE_SIZE);
        }

        public BlurTransform(Context context, float radius, float sampleSize) {
            this.mContext = context;
            this.mRadius = radius > MAX_RADIUS ? MAX_RADIUS : radius;
            this.sampleSize = sampleSize;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool bitmapPool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // The output size comes from the source size and sampleSize alone. For example,
            // 1000x500 with the default 5 gives 200x100; the integer cast truncates, so a source
            // 1003 wide also gives 200.
            int scaledWidth = (int) (toTransform.getWidth() / sampleSize);
            int scaledHeight = (int) (toTransform.getHeight() / sampleSize);
            // Reuses a pooled bitmap of exactly this size when Glide has one, and otherwise
            // allocates a new one.
            Bitmap bitmap = bitmapPool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint();
            // Filtering smooths the downscale instead of picking the nearest pixels.
            paint.setFlags(Paint.FILTER_BITMAP_FLAG);
            Canvas canvas = new Canvas(bitmap);
            // Scaling the canvas rather than the bitmap lets drawBitmap at 0,0 shrink the whole
            // source into the small bitmap.
            canvas.scale(1 / sampleSize, 1 / sampleSize);
            canvas.drawBitmap(toTransform, 0, 0, paint);

            // A new RenderScript context is created and destroyed on every call. The input
            // allocation is backed by the small bitmap and the blur writes to a separate output of
            // the same type. copyTo then writes the result back into that same bitmap, which is
            // returned.
            RenderScript rs = RenderScript.create(mContext);
            Allocation input = Allocation.createFromBitmap(rs, bitmap,
                    Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(rs, input.getType());

            ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            intrinsicBlur.setRadius(mRadius);
            intrinsicBlur.setInput(input);
            intrinsicBlur.forEach(output);

            output.copyTo(bitmap);
            // Destroying the allocations, the script and the context releases their native
            // resources once the pixels are back in the bitmap.
            input.destroy();
            output.destroy();
            intrinsicBlur.destroy();
            rs.destroy();
            return bitmap;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

        }
    }

    /**
     * Rounds the corners after center-cropping to the requested size.
     */
    private static class RoundTransform extends BitmapTransformation {

        /**
         * Corner radius in pixels; for example, 8 dp at density 3 gives 24. It is taken from the
         * system display metrics, not from the app's own resources.
         */
        public float radius = 0.0f;

        public RoundTransform(int dp) {
            this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
            // Cropping first makes the rounded rectangle fit the target size, so the view does not
            // stretch the corners when it scales the bitmap.
            Bitmap source = TransformationUtils.centerCrop(pool, bitmap, outWidth, outHeight);
            return roundBitmap(pool, source);
        }

        private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // The result matches the cropped source size and is taken from the pool when possible.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            // The shader paints the source through the rounded rectangle. Because the rectangle
            // equals the bitmap bounds, CLAMP never has to extend edge pixels. Anti-aliasing
            // smooths the curved edges.
            paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);

            RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rect, radius, radius, paint);
            return result;
        }

        /**
         * equals and hashCode identify an instance by its radius together with this ID, so two
         * RoundTransforms with the same radius count as the same transformation for Glide's memory
         * cache keys.
         */
        private static final String ID = "com.bumptech.glide.transformations.GlideRoundTransform";
        private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

        @Override
        public boolean equals(Object o) {
            if (o instanceof RoundTransform) {
                RoundTransform other = (RoundTransform) o;
                return radius == other.radius;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return ID.hashCode() + String.valueOf(radius).hashCode();
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(ID_BYTES);

            // The disk key adds the radius truncated to an int, written as 4 big-endian bytes; for
            // example, 24.0 becomes the bytes 0, 0, 0, 24.
            byte[] radiusData = ByteBuffer.allocate(4).putInt((int) radius).array();
            messageDigest.update(radiusData);
        }

        public String getId() {
            // Builds a readable id from the nested class name plus the rounded radius; with 24.0
            // it ends in RoundTransform24.
            return getClass().getName() + Math.round(radius);
        }
    }

    /**
     * Under RESOURCE, the blurred result, not the source, is what gets cached on disk.
     */
    public static RequestOptions blurredOptions() {
        return new RequestOptions()
                .centerCrop()
                .transform(new BlurTransform(App.instance))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    public static RequestOptions centerCropOptions() {
        return new RequestOptions().centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    /**
     * override fixes the decode size to the given pixels before center-cropping into that size.
     */
    public static RequestOptions sizedOptions(int targetWidth, int targetHeight) {
        return new RequestOptions()
                .override(targetWidth, targetHeight)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    /**
     * radius is in dp. With DiskCacheStrategy.NONE nothing is stored on disk, so each load fetches
     * the source again unless the memory cache already holds it.
     */
    public static RequestOptions roundedOptions(int radius) {
        return new RequestOptions().transform(new RoundTransform(radius)).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    public static RequestOptions avatarOptions() {
        return new RequestOptions().placeholder(R.drawable.ic_user_default_avatar);
    }

    /** A round avatar. */
    public static RequestOptions avatarCropOptions() {
        return new RequestOptions().circleCrop();
    }

    /** The default avatar when an avatar can't be loaded. */
    public static RequestOptions avatarFallback() {
        return new RequestOptions().error(R.drawable.ic_user_default_avatar);
    }

    /** The default icon when an image can't be loaded. */
    public static RequestOptions errorOptions() {
        return new RequestOptions().error(R.drawable.def_icon);
    }

    /** The default icon while an image loads; the counterpart of errorOptions. */
    public static RequestOptions placeholderOptions() {
        return placeholderOptions(R.drawable.def_icon);
    }

    public static RequestOptions placeholderOptions(int placeholderId) {
        return new RequestOptions().placeholder(placeholderId);
    }

    public static RequestOptions fallbackOptions() {
        // dontAnimate shows the image without Glide's transition, and nothing is cached on disk;
        // defaultOptions returns these same options.
        return new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    public static RequestOptions originalSizeOptions() {
        // dontTransform skips any transformation such as cropping, while ALL caches both the
        // source data and the decoded resource on disk.
        return new RequestOptions().dontTransform().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions wallpaperOptions() {
        // The same drawable serves as the placeholder during loading and as the error image on
        // failure.
        return new RequestOptions().placeholder(R.drawable.icon_wallpaper_default)
                .error(R.drawable.icon_wallpaper_default);
    }

    public static RequestOptions defaultOptions() {
        return fallbackOptions();
    }

    public static RequestOptions starIconOptions() {
        return new RequestOptions().placeholder(R.drawable.default_icon_for_star);
    }

    public static RequestOptions iconErrorOptions() {
        return new RequestOptions().error(R.drawable.default_icon_for_star);
    }

    public static RequestOptions backIconOptions() {
        return new RequestOptions().placeholder(R.drawable.default_back_icon);
    }

    public static RequestOptions verticalIconOptions() {
        return new RequestOptions().placeholder(R.drawable.default_vertical_icon);
    }

    public static RequestOptions smartBackIconOptions() {
        return new RequestOptions().placeholder(R.drawable.smart_back_icon);
    }

    public static RequestOptions movieSectionIconOptions() {
        return new RequestOptions().placeholder(R.drawable.default_icon_for_movie_section);
    }

    public static RequestOptions mediaSectionIconOptions() {
        return new RequestOptions().placeholder(R.drawable.default_icon_for_media_section);
    }

    public static RequestOptions dataCacheOptions() {
        // DATA keeps only the original bytes on disk, so the center crop is redone on each load
        // from disk.
        return new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA);
    }

    public static RequestOptions skipMemoryOptions() {
        // Bypasses the memory cache but caches both forms on disk, so a repeat load is decoded
        // again from disk.
        return new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static RequestOptions defaultIconOptions() {
        return new RequestOptions().placeholder(R.drawable.def_icon);
    }

    public static RequestOptions diskCacheOptions() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    public static RequestOptions fullCacheOptions() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

}
