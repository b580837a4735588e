/*
 * Draws the image clipped to a rounded rectangle, then strokes the same rectangle over it; the
 * radius and stroke width are fixed at construction from screen density.
 */
package com.letv.shared.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image clipped to rounded corners, with a thin border drawn along its edge.
 */
public class BorderedRoundedCornersImageView extends ImageView {
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;

    public BorderedRoundedCornersImageView(Context context) {
        this(context, null);
    }

    public BorderedRoundedCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 6 * density;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(density);
        mBorderPaint.setColor(0x1f000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mBorderPaint.getStrokeWidth() / 2;
        // A stroke is centred on its path, so insetting by half its width keeps the border inside
        // the view; at density 2 the stroke is 2px, the inset 1px and the radius 12px.
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        // Rebuilt on every draw so the clip follows size changes.
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
        // Drawn after restore, so the border is not clipped and lies over the image's edge.
        canvas.drawRoundRect(mRect, mRadius, mRadius, mBorderPaint);
    }
}
