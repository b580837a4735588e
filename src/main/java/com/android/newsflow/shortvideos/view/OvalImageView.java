/*
 * Paints the image's drawable into an oval that fills the view. onDraw turns the drawable into a
 * bitmap with toBitmap and wraps it in a clamped BitmapShader. The shader is scaled by one uniform
 * factor and used to fill the oval. A new shader is built on every draw, while the matrix and
 * paint are reused.
 */
package com.android.newsflow.shortvideos.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class OvalImageView extends AppCompatImageView {

    private Matrix matrix = new Matrix();
    private Paint paint = new Paint();
    private BitmapShader shader;

    public OvalImageView(Context context) {
        this(context, null);
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn without a drawable or with a non-positive intrinsic width, so
        // toBitmap's width fallback is never needed from here.
        if (getDrawable() == null || getDrawable().getIntrinsicWidth() <= 0) {
            return;
        }

        Bitmap bitmap = toBitmap(getDrawable());
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;

        if (bitmap != null &&
                (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight())) {

            float scale1 = getWidth() * 1.0f / bitmap.getWidth();
            float scale2 = getHeight() * 1.0f / bitmap.getHeight();

            // The larger ratio makes the bitmap cover both sides from the top-left corner. A
            // 200x100 bitmap in a 100x100 view gives 0.5 and 1.0, so the scale is 1.0 and the
            // bitmap's right half lies outside the oval.
            scale = Math.max(scale1, scale2);
        }

        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawOval(0, 0, getWidth(), getHeight(), paint);
        canvas.save();
        canvas.restore();

    }

    /**
     * Returns a BitmapDrawable's own bitmap. Any other drawable is rendered into a new ARGB_8888
     * bitmap at its intrinsic size, using the view size for any side that is not positive.
     */
    private Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap;

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();

        } else {
            int width = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();

            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);

            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }

        return bitmap;
    }
}
