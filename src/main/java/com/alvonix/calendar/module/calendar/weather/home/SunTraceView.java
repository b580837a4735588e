/*
 * Draws a dashed upper half ellipse across the view, with the sunrise and sunset labels under its
 * two ends and a sun dot on the arc at the position held in fraction. A fraction of 0 puts the dot
 * at the left end and 1 puts it at the right end. startAnimation works out the dot's end position
 * once, from the stored times and the clock, so setSunTime has to be called before it. Both reset
 * and detaching from the window cancel a running climb.
 */
package com.alvonix.calendar.module.calendar.weather.home;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * The sun's way over the day: a dashed half ellipse from sunrise to sunset with the sun placed at
 * the time now; startAnimation lets the sun climb there from sunrise.
 */
public class SunTraceView extends View {

    /**
     * Thin dashed stroke scaled by screen density, with dashes and gaps each 4 density pixels
     * long.
     */
    private final Paint tracePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF traceRect = new RectF();
    /**
     * Never null, because setSunTime maps null to an empty string, so toMinutes and drawText
     * always receive a string.
     */
    private String sunrise = "";
    private String sunset = "";
    /** 0 at sunrise, 1 at sunset. */
    private float fraction;
    /**
     * At most one climb runs at a time, because startAnimation and reset cancel the previous
     * animator first.
     */
    private ValueAnimator animator;

    public SunTraceView(Context context) {
        this(context, null);
    }

    public SunTraceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        tracePaint.setStyle(Paint.Style.STROKE);
        tracePaint.setStrokeWidth(density);
        tracePaint.setColor(0x99ffffff);
        tracePaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
        sunPaint.setColor(0xffffd24d);
        textPaint.setColor(0xccffffff);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Times as HH:mm.
     */
    public void setSunTime(String sunrise, String sunset) {
        this.sunrise = sunrise == null ? "" : sunrise;
        this.sunset = sunset == null ? "" : sunset;
    }

    /**
     * Puts the sun back at sunrise and stops a running climb.
     */
    public void reset() {
        if (animator != null) {
            animator.cancel();
        }
        fraction = 0f;
        invalidate();
    }

    /**
     * Lets the sun climb from sunrise to where it is now.
     */
    public void startAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        // The target is computed only here, so once the climb ends the sun stays where it is until
        // startAnimation is called again, even as the clock moves on.
        animator = ValueAnimator.ofFloat(0f, currentFraction());
        animator.setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat delivers Float values, and the cast unboxes them.
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Computes (minutes now − rise) / (set − rise), clamped to 0..1. For example, with rise 06:00
     * (360), set 18:00 (1080) and now 12:00 (720), it gives 360 / 720 = 0.5, the top of the arc.
     * Before sunrise the result is 0 and after sunset it is 1. An unparsable sunrise, or a sunset
     * that is not after sunrise (including an unparsable one, which gives −1), yields 0.
     */
    private float currentFraction() {
        int rise = toMinutes(sunrise);
        int set = toMinutes(sunset);
        if (rise < 0 || set <= rise) {
            return 0f;
        }
        Calendar now = Calendar.getInstance();
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return Math.max(0f, Math.min(1f, (minutes - rise) / (float) (set - rise)));
    }

    /**
     * Turns "H:mm" into minutes since midnight, so "06:30" gives 390. It returns −1 when there is
     * no colon, as with an empty string, or when a part is not a number. The values are not
     * range-checked, so "25:99" gives 1599.
     */
    private static int toMinutes(String time) {
        String[] parts = time.split(":");
        if (parts.length < 2) {
            return -1;
        }
        try {
            return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Leaves a band 1.5 text sizes tall at the bottom of the view for the two labels.
        float textHeight = textPaint.getTextSize() * 1.5f;
        float radius = getResources().getDisplayMetrics().density * 5;
        float bottom = getHeight() - textHeight;
        // The rectangle's centre lies on the line bottom, so the upper half of the ellipse spans
        // from radius down to bottom. The sun radius is inset on every side so the dot is not
        // clipped at the ends or at the top.
        traceRect.set(radius, radius, getWidth() - radius, bottom * 2 - radius);
        // Android angles run clockwise from the right with y pointing down, so starting at 180°
        // and sweeping 180° goes from the left end over the top to the right end.
        canvas.drawArc(traceRect, 180f, 180f, false, tracePaint);
        // Each label is centred one text size inside its arc end, with its baseline 2 px above the
        // bottom of the view.
        canvas.drawText(sunrise, traceRect.left + textPaint.getTextSize(), getHeight() - 2, textPaint);
        canvas.drawText(sunset, traceRect.right - textPaint.getTextSize(), getHeight() - 2, textPaint);
        // A fraction of 0 gives π, which is the left end; 0.5 gives π/2, the top; 1 gives 0, the
        // right end. cy subtracts the sine term because screen y grows downward.
        double angle = Math.PI * (1 - fraction);
        float cx = (float) (traceRect.centerX() + traceRect.width() / 2 * Math.cos(angle));
        float cy = (float) (traceRect.centerY() - traceRect.height() / 2 * Math.sin(angle));
        canvas.drawCircle(cx, cy, radius, sunPaint);
    }
}
