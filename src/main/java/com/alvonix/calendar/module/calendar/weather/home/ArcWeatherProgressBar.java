/*
 * Draws a faint track and a white progress arc on one centred square, then centres firstText in
 * the view. Each setter stores its value and calls invalidate, so onDraw repeats with it.
 */
package com.alvonix.calendar.module.calendar.weather.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A 270-degree arc gauge, filled in proportion to progress / max, with a text in its middle
 * (the humidity card's percentage).
 */
public class ArcWeatherProgressBar extends View {

    /**
     * Android angles run clockwise from three o'clock. The arc therefore starts at the lower left
     * and runs over the top to the lower right, leaving a 90-degree gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int maxProgress = 100;
    private int progress;
    private String firstText = "";

    public ArcWeatherProgressBar(Context context) {
        this(context, null);
    }

    public ArcWeatherProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setColor(0x33ffffff);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setColor(0xffffffff);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
        textPaint.setColor(0xffffffff);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped against the max at call time; setMaxProgress does not re-clamp, so set the max
        // first. With max 100, a progress of 120 becomes 100.
        this.progress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
    }

    public void setFirstText(String text) {
        this.firstText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by a full stroke width because half of each stroke lies outside the rectangle, and
        // the round caps would otherwise be clipped.
        float inset = trackPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - inset * 2;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        arcRect.set(left, top, left + size, top + size);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // A max of 0 or less draws only the track, which avoids dividing by zero.
        if (maxProgress > 0) {
            // Progress 65 of 100 sweeps 270 * 65 / 100 = 175.5 degrees.
            canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * progress / maxProgress, false, progressPaint);
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // until the glyphs sit centred vertically.
        canvas.drawText(firstText, getWidth() / 2f, getHeight() / 2f - (metrics.ascent + metrics.descent) / 2, textPaint);
    }
}
