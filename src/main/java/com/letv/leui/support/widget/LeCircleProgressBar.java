/*
 * Draws a spinner: a faint ring with a set of small balls sweeping around it, each following an
 * eased curve and starting a little after the one before. A repeating ValueAnimator drives the
 * motion; its update listener turns elapsed play time into one angle per ball in ballAngles, and
 * onDraw rotates the canvas by each angle to place a ball at the ring's top. The animation starts
 * on attach and ends on detach. Setters change radius, timing, count and colors, and a new layout
 * is requested when a radius changes.
 */
package com.letv.leui.support.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public class LeCircleProgressBar extends View {
    private final TextPaint ballPaint;
    private final ValueAnimator animator;
    /**
     * Ball radius in pixels; also the ring's stroke width and part of the minimum size.
     */
    private float ballRadius;
    private int ballRotateTime;
    private int circleRadius;
    /**
     * Lag in milliseconds between consecutive balls.
     */
    private int ballDelay;
    private int ballCount;
    private int ballAlpha;
    private int ballColor;
    /**
     * One angle in degrees per ball, rewritten on each animation frame and read by drawBalls.
     */
    private float[] ballAngles;
    /**
     * True until the animator's first repeat; once cleared this class never sets it back, so after
     * a restart lagging balls wrap instead of waiting at 0.
     */
    private boolean isFirstCycle;
    /**
     * drawRing draws nothing when this is 0 or less.
     */
    private int ringAlpha;
    private int borderColor;
    private final Interpolator interpolator;

    public LeCircleProgressBar(Context context) {
        this(context, null);
    }

    public LeCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LeCircleProgressBar(final Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.isFirstCycle = true;
        this.ringAlpha = 0;
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Path path = new Path();
        path.moveTo(0.0f, 0.0f);
        // Easing curve that maps the fraction of a cycle to the fraction of a full turn.
        path.cubicTo(1.0f, 0.792f, 0.728f, 0.785f, 1.0f, 1.0f);
        this.interpolator = new PathInterpolator(path);
        Resources.Theme theme = context.getTheme();
        TypedValue typedValue = new TypedValue();
        int activatedColor;
        // Balls and ring take the theme's activated control color, or -1 when the theme does not
        // define it.
        if (theme.resolveAttribute(android.R.attr.colorControlActivated, typedValue, true)) {
            activatedColor = typedValue.data;
        } else {
            activatedColor = -1;
        }
        this.borderColor = activatedColor;
        this.ringAlpha = 15;
        this.ballPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.ballColor = activatedColor;
        this.ballPaint.setColor(this.ballColor);
        this.ballRotateTime = 1000;
        this.circleRadius = dpToPx(dm, 24);
        this.ballRadius = (float) dpToPx(dm, 2);
        this.ballCount = 8;
        this.ballDelay = 5;
        this.ballAlpha = 255;
        this.ballAngles = new float[this.ballCount];
        // The 0 to 360 values are never read; the listener uses only the play time. A repeat count
        // of -1 repeats without end.
        this.animator = ValueAnimator.ofInt(new int[]{0, 360});
        this.animator.setDuration((long) this.ballRotateTime);
        this.animator.setRepeatCount(-1);
        // Each ball lags the previous one by ballDelay ms; during the first cycle lagging balls wait at 0
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                for (int i = 0; i < LeCircleProgressBar.this.ballAngles.length; i++) {
                    // With the default 5 ms delay ball 7 lags 35 ms: at 20 ms into the first cycle
                    // its time is -15 and clamps to 0, while in a later cycle it becomes 985, a
                    // fraction of 0.985.
                    long playTime = animation.getCurrentPlayTime() - ((long) (LeCircleProgressBar.this.ballDelay * i));
                    if (playTime < 0) {
                        if (!LeCircleProgressBar.this.isFirstCycle) {
                            playTime += (long) LeCircleProgressBar.this.ballRotateTime;
                        } else {
                            playTime = 0;
                        }
                    }
                    LeCircleProgressBar.this.ballAngles[i] = LeCircleProgressBar.this.interpolator.getInterpolation(((float) playTime) / ((float) LeCircleProgressBar.this.ballRotateTime)) * 360.0f;
                }
                LeCircleProgressBar.this.invalidate();
            }
        });
        this.animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

                isFirstCycle = false;
            }
        });
    }

    private static int dpToPx(DisplayMetrics dm, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 24dp at density 1.5 gives 36.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, dm) + 0.5d);
    }

    /**
     * A running animator is ended here rather than left spinning.
     */
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.end();
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int needWidth = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int needHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Content size after padding, compared below with the room the circle and one ball need.
        int measureWidth = (needWidth - getPaddingLeft()) - getPaddingRight();
        int measureHeight = (needHeight - getPaddingTop()) - getPaddingBottom();
        // Under AT_MOST, or when the box is smaller than the circle plus one ball, the size is
        // forced to that minimum plus padding.
        // At density 2 the defaults need 96 + 8 = 104px.
        if (((float) measureWidth) < ((float) (this.circleRadius * 2)) + (this.ballRadius * 2.0f) || wMode == MeasureSpec.AT_MOST) {
            wMode = MeasureSpec.EXACTLY;
            needWidth = (int) (((((float) (this.circleRadius * 2)) + (this.ballRadius * 2.0f)) + ((float) getPaddingLeft()) + ((float) getPaddingRight())) + 0.5d);
        }
        if (((float) measureHeight) < ((float) (this.circleRadius * 2)) + (this.ballRadius * 2.0f) || hMode == MeasureSpec.AT_MOST) {
            hMode = MeasureSpec.EXACTLY;
            needHeight = (int) (((((float) (this.circleRadius * 2)) + (this.ballRadius * 2.0f)) + ((float) getPaddingTop()) + ((float) getPaddingBottom())) + 0.5d);
        }
        // In other cases the given size and mode pass through unchanged.
        super.onMeasure(MeasureSpec.makeMeasureSpec(needWidth, wMode), MeasureSpec.makeMeasureSpec(needHeight, hMode));
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Scroll is added so the center follows the view's scrolled content; ring and balls are
        // drawn around the origin after the translate.
        int centerX = (width / 2) + getScrollX();
        int centerY = (height / 2) + getScrollY();
        canvas.save();
        canvas.translate((float) centerX, (float) centerY);
        drawBalls(canvas);
        canvas.restore();
    }

    private void drawBalls(Canvas canvas) {
        drawRing(canvas, this.ballPaint, this.ringAlpha);
        for (int i = 0; i < this.ballAngles.length; i++) {
            canvas.save();
            // Canvas rotation turns clockwise, and each ball is drawn at (0, -circleRadius), so
            // angle 0 puts a ball at the top of the ring.
            canvas.rotate(this.ballAngles[i]);
            // Ring and balls share one paint, so ball color and alpha are reapplied before each
            // ball.
            this.ballPaint.setColor(this.ballColor);
            this.ballPaint.setAlpha(this.ballAlpha);
            canvas.drawCircle(0.0f, ((float) (-this.circleRadius)), this.ballRadius, this.ballPaint);
            canvas.restore();
        }
    }

    private void drawRing(Canvas canvas, Paint paint, int ringAlpha) {
        if (ringAlpha > 0) {
            // The shared paint switches to a stroke in borderColor, and its ball color and fill
            // style are put back afterwards.
            paint.setStyle(Paint.Style.STROKE);
            int color = paint.getColor();
            paint.setColor(this.borderColor);
            paint.setAlpha(ringAlpha);
            paint.setStrokeWidth(this.ballRadius);
            canvas.drawCircle(0.0f, 0.0f, (float) this.circleRadius, paint);
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    /**
     * Starting again begins the play time at 0.
     */
    public void start() {
        this.animator.start();
    }

    public boolean isRunning() {
        return this.animator.isRunning();
    }

    public void stop() {
        this.animator.end();
    }

    /**
     * The new time is also the divisor in the update listener, so each angle stays a fraction of
     * one rotation.
     */
    public void setBallRotateTime(int ballRotateTime) {
        if (this.ballRotateTime != ballRotateTime) {
            this.ballRotateTime = ballRotateTime;
            this.animator.setDuration((long) this.ballRotateTime);
        }
    }

    /**
     * Radius in pixels; the minimum measured size depends on it, hence the new layout.
     */
    public void setCircleRadius(int radius) {
        if (this.circleRadius != radius) {
            this.circleRadius = radius;
            requestLayout();
            invalidate();
        }
    }

    public void setBallRadius(float radius) {
        if (this.ballRadius != radius) {
            this.ballRadius = radius;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Also sets the ring color; both show from the next frame drawn.
     */
    public void setBallColor(int ballColor) {
        this.ballColor = ballColor;
        this.ballPaint.setColor(this.ballColor);
        setBorderColor(ballColor);
    }

    /**
     * Takes effect on the next update; no redraw is requested here.
     */
    public void setBallDelay(int ballDelay) {
        this.ballDelay = ballDelay;
    }

    /**
     * The new array starts at all zeros, so every ball sits at the top until the next update fills
     * it.
     */
    public void setBallCount(int ballCount) {
        if (this.ballCount != ballCount) {
            this.ballCount = ballCount;
            this.ballAngles = new float[this.ballCount];
        }
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
    }
}
