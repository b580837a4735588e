/*
 * Measures and draws a centred row of dots sized by display density: white for the current page,
 * half-transparent white for the rest. setTotalPageSize asks for a new layout because the width
 * depends on the count, while setCurrentPage only redraws.
 */
package com.alvonix.calendar.widget.slideviewpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page in a row, the dot of the current page filled, the others faint. Nothing is
 * shown for a single page.
 */
public class PagerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int total;
    private int current;

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // At density 2.0: radius 6 px and gap 16 px.
        radius = 3 * density;
        gap = 8 * density;
    }

    public void setTotalPageSize(int total) {
        this.total = total;
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int page) {
        // Wraps the page by total: with 4 pages, page 6 shows dot 2; total 0 gives 0.
        current = total == 0 ? 0 : page % total;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 3 dots at density 2.0: 3 × 12 + 2 × 16 = 68 px, plus left and right padding.
        int width = (int) (total * 2 * radius + Math.max(0, total - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (total <= 1) {
            return;
        }
        float rowWidth = total * 2 * radius + (total - 1) * gap;
        // Centre of the first dot, with the row centred in the full width and padding not counted.
        float x = (getWidth() - rowWidth) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < total; i++) {
            paint.setColor(i == current ? 0xffffffff : 0x80ffffff);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
