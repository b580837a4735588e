/*
 * Shows its image clipped to a circle centered in the padded content area and strokes a 1dp ring
 * along that circle's edge. onLayout rebuilds both circle paths from the current size, padding and
 * scroll; draw clips to one and strokes the other on every frame. The border color comes from an
 * attribute or a default color resource and can be changed later with setBorderColor.
 */
package com.letv.leui.support.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.le.eui.support.widget.R;

public class LeAvatarView extends ImageView {
    private Path borderPath;
    private final Paint borderPaint;
    private Path clipPath;

    public LeAvatarView(Context context) {
        this(context, null);
    }

    public LeAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LeAvatarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.clipPath = new Path();
        this.borderPath = new Path();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LeAvatarView, defStyleAttr, defStyleRes);
        // Only the default color of this list reaches the paint; its state colors are not
        // consulted.
        ColorStateList defaultBorder = context.getColorStateList(R.color.le_avatar_border_eui);
        if (a.hasValue(R.styleable.LeAvatarView_leAvatarBorder)) {
            defaultBorder = a.getColorStateList(R.styleable.LeAvatarView_leAvatarBorder);
        }
        // One dp in pixels, used as the border's stroke width.
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, getResources().getDisplayMetrics());
        this.borderPaint = new Paint();
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setColor(defaultBorder.getDefaultColor());
        this.borderPaint.setStrokeWidth(dp);
        this.borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int color) {
        // An unchanged color skips the redraw.
        if (color != this.borderPaint.getColor()) {
            this.borderPaint.setColor(color);
            invalidate();
        }
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.clipPath.reset();
        // width and height hold half the content size: for a 100x80 view with padding 10 on each
        // side they are 40 and 30, so the radius is 30 and the center is (50, 40) before scroll.
        int width = ((getWidth() - getPaddingLeft()) - getPaddingRight()) / 2;
        int height = ((getHeight() - getPaddingBottom()) - getPaddingTop()) / 2;
        int radius = Math.min(width, height);
        float centerX = ((float) (getScrollX() + getPaddingLeft())) + ((float) width);
        float centerY = ((float) (getScrollY() + getPaddingTop())) + ((float) height);
        this.clipPath.addCircle(centerX, centerY, (float) radius, Path.Direction.CW);
        this.borderPath.reset();
        // Pulling the radius in by half the stroke width keeps the whole stroke inside the clip
        // circle; otherwise its outer half would be cut off.
        this.borderPath.addCircle(centerX, centerY, ((float) radius) - (this.borderPaint.getStrokeWidth() / 2.0f), Path.Direction.CW);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void draw(Canvas canvas) {
        // The clip is set before super.draw so background, image and foreground are all cut to the
        // circle; the border is stroked inside the same save, and restore removes the clip.
        canvas.save();
        canvas.clipPath(this.clipPath);
        super.draw(canvas);
        int radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingBottom() - getPaddingTop()) / 2;
        canvas.drawPath(this.borderPath, this.borderPaint);
        canvas.restore();
    }
}
