/*
 * Draws three dots whose radii pulse on a 750 ms cycle, each a third of a cycle behind the one
 * before, and redraws itself every animation frame while visible. Time counts from the first draw.
 */
package com.alvonix.calendar.widget.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The loading animation: three dots that grow and shrink one after the other while the view is
 * shown.
 */
public class AVLoadingIndicatorView extends View {

    private static final long PERIOD_MS = 750;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 0 until the first onDraw, which stamps the start.
     */
    private long startTime;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xff2395ee);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants 30 dp high and twice that wide, unless the specs fix the size.
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * 2, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        long elapsed = System.currentTimeMillis() - startTime;
        // Each dot has a sixth of the width on either side of its centre, so the radius is capped
        // to fit both that and half the height.
        float maxRadius = Math.min(getWidth() / 6f, getHeight() / 2f);
        for (int i = 0; i < 3; i++) {
            // Offsets are 0, 250 and 500 ms. Example: at elapsed 0 the second dot has phase 1/3,
            // giving a scale of 0.4 + 0.6 × sin(π/3) ≈ 0.92.
            float phase = ((elapsed + i * PERIOD_MS / 3) % PERIOD_MS) / (float) PERIOD_MS;
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(Math.PI * phase));
            // Centres sit at 1/6, 3/6 and 5/6 of the width; the 0.8 factor leaves a gap between
            // full-size dots.
            canvas.drawCircle(getWidth() / 6f * (2 * i + 1), getHeight() / 2f, maxRadius * scale * 0.8f, paint);
        }
        // The frame loop keeps going only while the view is VISIBLE.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
