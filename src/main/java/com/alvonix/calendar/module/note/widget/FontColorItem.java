/*
 * Colour swatch that draws a filled circle in one fixed colour and, when selected, an outline ring
 * of the same colour around it. It sizes itself to a fixed square regardless of parent
 * constraints. Its selected flag lives in its own field, and setSelected triggers a redraw.
 */
package com.alvonix.calendar.module.note.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.alvonix.calendar.module.note.download2.DisplayConfig;

public class FontColorItem extends View {
    private int radius;
    private int center;
    private Paint mPaint;
    private int mColor;
    private float strokeWidth;
    private boolean selected;

    public FontColorItem(Context context, int color) {
        super(context);
        this.mColor = color;
        mPaint = new Paint();
        mPaint.setColor(mColor);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        // The fill diameter is 22dp and the view is 26dp square. For example, if dpToPx returns 44
        // and 52, radius is 22 and center is 26, and the ring is drawn at radius 25 inside the
        // 52-pixel view.
        radius = DisplayConfig.dpToPx(22.0F) / 2;
        center = DisplayConfig.dpToPx(26.0F) / 2;
        strokeWidth = DisplayConfig.dpToPx(1.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected) {
            canvas.save();
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(center, center, radius, mPaint);

            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(strokeWidth);
            canvas.drawCircle(center, center, center - 1, mPaint);
            canvas.restore();
        } else {
            canvas.save();
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(center, center, radius, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(center * 2, center * 2);
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }
}
