/*
 * Draws the image with rounded top corners and square bottom corners. Each onDraw renders the
 * normal ImageView output into an offscreen bitmap, then composites it through a rounded-rectangle
 * mask inside a saved layer, so only pixels under the mask remain.
 */
package com.alvonix.calendar.module.calendar.taobao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TaobaoImageView extends ImageView {

    /**
     * Radii in pixels as x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
     * the top two corners are rounded, by 15.
     */
    private float[] cornerRadii = new float[]{15, 15, 15, 15, 0, 0, 0, 0};
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap maskBitmap;

    public TaobaoImageView(Context context) {
        super(context);
    }

    public TaobaoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaobaoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int width = getWidth();
        int height = getHeight();

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas SrcCanvas = new Canvas(output);
        super.onDraw(SrcCanvas);

        // The mask is built once, from the size of the first draw, and reused afterwards.
        if(maskBitmap == null) {
            maskBitmap = createMask(width,height);
        }

        // Drawing into a separate layer makes SRC_IN combine the image with the mask alone rather
        // than with whatever is already on screen.
        int layerId = canvas.saveLayer(0, 0, width, height, null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        // SRC_IN keeps the image only where the mask is opaque; the xfermode is reset afterwards
        // so the next frame's mask draw is a plain copy.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(output, 0, 0, maskPaint);
        maskPaint.setXfermode(null);
        canvas.restoreToCount(layerId);
    }

    private Bitmap createMask(int width, int height){
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(mask);

        Path path = new Path();
        RectF rectF = new RectF(0, 0, width, height);
        path.addRoundRect(rectF, cornerRadii, Path.Direction.CW);

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only the mask's alpha matters to SRC_IN, so this colour never shows.
        p.setColor(Color.GREEN);
        c.drawPath(path, p);

        return mask;
    }
}
