/*
 * Builds Drawables for pictures and icons shown in rich-text notes, with no shared state between
 * its static methods. The two image loaders read the file behind a Uri's path, size the picture to
 * a target width with its height capped at 5000px, and draw it into an ARGB_4444 bitmap. One
 * loader adds a 1px stroke frame and the other adds a padded border drawable, and each returns the
 * bitmap as a BitmapDrawable. When loading fails, each loader falls back to a bundled placeholder
 * laid out the same way. The last two helpers return a tinted checkbox icon and a small
 * encrypt-asterisk ImageSpan.
 */
package com.alvonix.calendar.module.note.rtf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;
import android.util.Log;

import com.just.agentweb.LogUtils;
import com.alvonix.calendar.App;
import com.alvonix.calendar.R;

public class RtfImageUtils {

    /**
     * Reads the source size with a bounds-only decode, which allocates no pixels, and loads the
     * drawable separately. The returned drawable's bounds cover the whole framed bitmap. An
     * unreadable file makes createFromPath return null or leaves outWidth at 0, so the calls or
     * division below throw and control moves to the fallback.
     */
    public static Drawable getDrawableByPath1pxRect(Context context, Uri uri, int width) {
        Drawable drawable = null;

        String imagePath = uri.getPath();
        try {
            drawable = Drawable.createFromPath(imagePath);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, opts);
            int sampleHeight = opts.outHeight;
            int sampleWidth = opts.outWidth;
            // With a non-positive width the image keeps its own size, and the bitmap below is 2px
            // larger in each dimension for the 1px frame.
            if(width <= 0){

                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                sampleWidth = drawable.getIntrinsicWidth() + 2;
                sampleHeight = drawable.getIntrinsicHeight() + 2;
            }else{
                sampleWidth = width;
                // Scaled heights of 5000 or more are capped at 5000 and the width is rescaled to
                // keep the aspect ratio, e.g. a 1000x8000 source at width 1000 becomes
                // 625x5000.
                if (opts.outHeight * sampleWidth / opts.outWidth >= 5000) {
                    sampleHeight = 5000;
                    sampleWidth = opts.outWidth * sampleHeight / opts.outHeight;
                }else{
                    // Height follows the aspect ratio, e.g. an 800x600 source at width 400 gives
                    // 400x300.
                    sampleHeight = opts.outHeight * sampleWidth / opts.outWidth;
                }
                // Bounds are 2px smaller than the bitmap so that, after the 1px shift below, the
                // picture sits inside the frame on every side.
                drawable.setBounds(0, 0, sampleWidth - 2, sampleHeight - 2);
            }
            //创建一个指定高宽的Bitmap对象
            Bitmap bitmap = Bitmap.createBitmap(sampleWidth, sampleHeight, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            canvas.save();

            // The frame runs from 0 to size-1 so the 1px stroke stays inside the bitmap.
            RectF rectF = new RectF();
            rectF.left = 0;
            rectF.right = sampleWidth - 1;
            rectF.top = 0;
            rectF.bottom = sampleHeight - 1;

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            int color = context.getResources().getColor(R.color.rect_for_image);
            paint.setColor(color);
            canvas.translate(0, 0);
            paint.setStrokeWidth(1);
            // Corner radii are 0 horizontally and 1 vertically.
            canvas.drawRoundRect(rectF, 0, 1, paint);
            // Moves the origin so the drawable, bounded at (0,0), is painted one pixel in from the
            // frame's top-left corner.
            canvas.translate(1, 1);

            drawable.draw(canvas);

            // Pairs with the save above and drops the translation before the bitmap is wrapped.
            canvas.restore();
            drawable = new BitmapDrawable(context.getResources(), bitmap);

            drawable.setBounds(0, 0, sampleWidth, sampleHeight);

        } catch (Exception e) {
            // The fallback repeats the frame layout with the bundled placeholder's intrinsic size.
            // Here the 5000 cap checks the placeholder's own height, not the scaled one, e.g. a
            // 100x50 placeholder at width 300 becomes a 300x150 bitmap with 298x148 bounds.
            LogUtils.e("RTFUtils","Failed to loaded content  getDrawableByPath1pxRect " + imagePath + e);
            try {
                drawable = context.getDrawable(R.drawable.downloaded);
                // A missing placeholder returns null with no frame.
                if (drawable==null){
                    return null;
                }
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                int sampleWidth = width;
                int sampleHeight = 0;
                if(width <= 0){
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    sampleWidth = intrinsicWidth + 2;
                    sampleHeight = intrinsicHeight + 2;
                }else{
                    if (intrinsicHeight >= 5000) {
                        sampleHeight = 5000;
                        sampleWidth = intrinsicWidth * sampleHeight / intrinsicHeight;
                    }else{
                        sampleHeight = intrinsicHeight * sampleWidth / intrinsicWidth;
                    }
                    drawable.setBounds(0, 0, sampleWidth - 2, sampleHeight - 2);
                }
                //创建一个指定高宽的Bitmap对象
                Bitmap bitmap = Bitmap.createBitmap(sampleWidth, sampleHeight, Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(bitmap);
                canvas.save();

                RectF rectF = new RectF();
                rectF.left = 0;
                rectF.right = sampleWidth - 1;
                rectF.top = 0;
                rectF.bottom = sampleHeight - 1;

                Paint paint = new Paint();
                paint.setStyle(Paint.Style.STROKE);
                int color = context.getResources().getColor(R.color.rect_for_image);
                paint.setColor(color);
                canvas.translate(0, 0);
                paint.setStrokeWidth(1);
                canvas.drawRoundRect(rectF, 0, 1, paint);
                canvas.translate(1, 1);

                drawable.draw(canvas);

                canvas.restore();
                drawable = new BitmapDrawable(context.getResources(), bitmap);

                drawable.setBounds(0, 0, sampleWidth, sampleHeight);
            } catch (Exception be) {
                // If this second attempt throws after the placeholder was fetched, the unframed
                // placeholder is returned; if fetching itself throws, the result is null.
                LogUtils.e("RTFUtils","Failed after Failed getDrawableByPath1pxRect " + imagePath + be);
            }
        }
        return drawable;
    }

    /**
     * Output width always equals width, leaving 15px side padding. The bitmap is the image height
     * plus 30, with the image drawn at startX and 12px down on top of a stretched border drawable.
     */
    public static Drawable getDrawableByPathBorder(Context context, Uri uri, int width, boolean isEdit) {
        Drawable drawable = null;

        int alpha = context.getResources().getInteger(R.integer.note_insert_pic_alpha);
        // A non-positive alpha resource means fully opaque.
        if (alpha <= 0){
            alpha = 0xff;
        }

        Drawable drawableBorder;

        // Edit mode and share mode use different border backgrounds.
        if (isEdit){
            drawableBorder = context.getResources().getDrawable(R.drawable.note_edit_image_border);
        }else {
            drawableBorder = context.getResources().getDrawable(R.drawable.share_note_image_bg);
        }

        String imagePath = uri.getPath();
        try {
            Drawable imageDrawable = Drawable.createFromPath(imagePath);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, opts);

            int sampleHeight = opts.outHeight;
            int sampleWidth = opts.outWidth;
            float drawWidth = width-30;

            float scale = 1.0f;
            // A zero source width leaves scale at 1, so the height is not rescaled. Example: width
            // 330 and a 600x400 source give drawWidth 300, scale 0.5, height 200 and a 330x230
            // bitmap.
            if (sampleWidth > 0) {
                scale = 1.0f * drawWidth / sampleWidth;
            }
            sampleHeight = (int) (scale * sampleHeight);

            int startX = 15;
            // Images taller than 5000px are scaled down to 5000 and centred horizontally, e.g.
            // width 630 with a 600x10000 scaled image gives drawWidth 300 and startX 165.
            if (sampleHeight > 5000) {
                drawWidth = 1.0f * 5000 * drawWidth /sampleHeight;
                sampleHeight = 5000;
                startX = (int)((width-drawWidth)/2);
            }
            // Truncates the float width to whole pixels.
            sampleWidth = (int) drawWidth;
            imageDrawable.setBounds(0, 0, sampleWidth, sampleHeight);

            Bitmap bitmap = Bitmap.createBitmap(width, sampleHeight + 30, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            canvas.save();
            // The border covers the full bitmap and is drawn first, so the picture paints over it.
            drawableBorder.setBounds(0, 0, width, sampleHeight + 30);
            canvas.translate(0, 0);
            drawableBorder.draw(canvas);

            // The image has 12px above it and 18px below it within the extra 30.
            canvas.translate(startX, 12);
            // Alpha is set only here, so the fallback placeholders are drawn at full opacity.
            imageDrawable.setAlpha(alpha);
            imageDrawable.draw(canvas);

            canvas.restore();

            drawable = new BitmapDrawable(context.getResources(), bitmap);
            drawable.setBounds(0, 0, width, sampleHeight + 30);

        } catch (Exception e) {
            Log.e("RTFUtils", "Failed to loaded content getDrawableByPathBorder " + imagePath, e);
            try {
                Drawable imageDrawable;
                // android.resource Uris that mention note_default_img or note_help_img are mapped
                // to those bundled drawables. Every other failed Uri gets the load-failure
                // picture.
                if (uri.toString().contains("android.resource://") && uri.toString().contains("note_default_img")) {
                    imageDrawable = context.getDrawable(R.drawable.note_default_img);
                }else if (uri.toString().contains("android.resource://") && uri.toString().contains("note_help_img")) {
                    imageDrawable = context.getDrawable(R.drawable.note_help_img);
                }else {
                    imageDrawable = context.getDrawable(R.drawable.note_edit_pic_load_fail);
                }
                // A missing placeholder returns null.
                if (imageDrawable==null){
                    return null;
                }
                // The placeholder's intrinsic size takes the place of the decoded file size in the
                // same scaling and centring steps.
                int sampleWidth = imageDrawable.getIntrinsicWidth();
                int sampleHeight = imageDrawable.getIntrinsicHeight();
                float drawWidth = width-30;
                float scale = 1.0f;
                if (sampleWidth > 0) {
                    scale = 1.0f * drawWidth / sampleWidth;
                }
                sampleHeight = (int) (scale * sampleHeight);
                int startX = 15;
                if (sampleHeight > 5000) {
                    drawWidth = 1.0f * 5000 * drawWidth /sampleHeight;
                    sampleHeight = 5000;
                    startX = (int)((width-drawWidth)/2);
                }
                sampleWidth = (int) drawWidth;
                imageDrawable.setBounds(0, 0, sampleWidth, sampleHeight);
                Bitmap bitmap = Bitmap.createBitmap(width, sampleHeight + 30, Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(bitmap);
                canvas.save();
                drawableBorder.setBounds(0, 0, width, sampleHeight + 30);
                canvas.translate(0, 0);
                drawableBorder.draw(canvas);
                canvas.translate(startX, 12);
                imageDrawable.draw(canvas);

                canvas.restore();
                drawable = new BitmapDrawable(context.getResources(), bitmap);
                drawable.setBounds(0, 0, width, sampleHeight + 30);
            }catch (Exception be) {
                // drawable is assigned only after drawing finishes, so a failure here leaves the
                // method returning null.
                LogUtils.e("RTFUtils","Failed after Failed getDrawableByPathBorder " + be.toString());
            }
        }
        return drawable;
    }

    /**
     * 获取本地项目选中效果图
     *
     * @param isCheck 是否选中
     */
    public static Drawable getCheckboxDrawable(Context context, int color, boolean isCheck) {
        // A null context falls back to the application context, so this method can be called
        // without one.
        if (context == null) {
            context = App.appContext;
        }
        Drawable checkbox = null;
        if (isCheck) {
            checkbox = context.getResources().getDrawable(R.drawable.checkbox_selected);
        } else {
            checkbox = context.getResources().getDrawable(R.drawable.checkbox_unselected);
        }
        // The chosen icon is tinted with the caller's colour, which is used as given.
        if (checkbox != null) checkbox.setTint(color);
        return checkbox;
    }

    /**
     * Returns a square ImageSpan whose side comes from a dimension resource. It returns null when
     * the context is null, the drawable is missing, or the lookup throws, so callers must handle
     * null.
     */
    public static ImageSpan getEncryptAsteriskSpan(Context context){
        ImageSpan imageSpan = null;
        if (context != null){
            try {
                Drawable drawableEncrypt = context.getDrawable(R.drawable.note_list_encrypt_asterisk);
                // The dimension is converted to whole pixels for integer bounds.
                int size = context.getResources().getDimensionPixelOffset(R.dimen.size_dimen_6);
                if (drawableEncrypt != null) {
                    drawableEncrypt.setBounds(0, 0, size, size);
                    imageSpan = new ImageSpan(drawableEncrypt);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return imageSpan;
    }

}
