/*
 * Draws a popup background as one filled path: a rounded rectangle inset from the bounds by the
 * arrow height on one side, plus a triangle in that gap pointing outward. getPadding reports the
 * same inset so content stays off the arrow, and the fill color follows the view's state through
 * the ColorStateList.
 */
package com.letv.shared.widget.popupwindow;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The background of a popup: a rounded box with a small arrow on its top edge (a popup below its
 * anchor) or its bottom edge (a popup above it), pointing at the anchor. The arrow sits in the
 * middle, moved sideways by the arrow offset, and can be hidden.
 */
public class LePopupDrawable extends Drawable {
    /**
     * Arrow size in the same units as the bounds; the height is both the inset of the box and the
     * padding reported on the arrow side.
     */
    public static final int DEFAULT_ARROW_WIDTH = 24;
    public static final int DEFAULT_ARROW_HEIGHT = 12;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mBox = new RectF();
    private final float mCornerRadius;
    private final ColorStateList mColor;
    private final boolean mArrowOnTop;
    /**
     * Visibility and offset change only the drawing, never the padding or the box inset, so a
     * hidden arrow leaves its strip unpainted.
     */
    private boolean mArrowVisible = true;
    private int mArrowOffset;

    public LePopupDrawable(float cornerRadius, ColorStateList color, boolean arrowOnTop) {
        mCornerRadius = cornerRadius;
        mColor = color;
        mArrowOnTop = arrowOnTop;
        mPaint.setColor(color.getDefaultColor());
    }

    public void setArrowVisible(boolean visible) {
        if (mArrowVisible != visible) {
            mArrowVisible = visible;
            invalidateSelf();
        }
    }

    /** How far the arrow is moved from the middle, to the right if positive. */
    public void setArrowOffset(int offset) {
        if (mArrowOffset != offset) {
            mArrowOffset = offset;
            invalidateSelf();
        }
    }

    @Override
    public boolean getPadding(Rect padding) {
        // Only the arrow side gets padding: the top for an arrow on top, the bottom otherwise.
        padding.set(0, mArrowOnTop ? DEFAULT_ARROW_HEIGHT : 0, 0, mArrowOnTop ? 0 : DEFAULT_ARROW_HEIGHT);
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        mBox.set(b.left, b.top + (mArrowOnTop ? DEFAULT_ARROW_HEIGHT : 0),
                b.right, b.bottom - (mArrowOnTop ? 0 : DEFAULT_ARROW_HEIGHT));
        mPath.reset();
        mPath.addRoundRect(mBox, mCornerRadius, mCornerRadius, Path.Direction.CW);
        if (mArrowVisible) {
            // With bounds 0 to 200 wide and an offset of 30, the tip is at x 130 and the base runs
            // from 118 to 142 along the box edge.
            float center = b.exactCenterX() + mArrowOffset;
            float half = DEFAULT_ARROW_WIDTH / 2f;
            if (mArrowOnTop) {
                mPath.moveTo(center - half, mBox.top);
                mPath.lineTo(center, b.top);
                mPath.lineTo(center + half, mBox.top);
            } else {
                mPath.moveTo(center - half, mBox.bottom);
                mPath.lineTo(center, b.bottom);
                mPath.lineTo(center + half, mBox.bottom);
            }
            // The triangle is a second closed contour in the same path, so box and arrow are
            // filled together in one draw call.
            mPath.close();
        }
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean isStateful() {
        return mColor.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // Returns true only when the color really changes, which makes the drawable redraw; a
        // state missing from the list falls back to the default color.
        int color = mColor.getColorForState(state, mColor.getDefaultColor());
        if (color != mPaint.getColor()) {
            mPaint.setColor(color);
            return true;
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners and the space beside the arrow are left
        // unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
