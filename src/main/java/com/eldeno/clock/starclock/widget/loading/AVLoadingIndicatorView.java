/*
 * Draws a 270-degree arc whose start angle an endless ValueAnimator moves from 0 to 360 once a
 * second; each update stores the angle and invalidates the view so onDraw repaints. The animator
 * is built on the first show and reused after that. It is cancelled on hide and when the view
 * leaves its window.
 */
package com.eldeno.clock.starclock.widget.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.eldeno.clock.starclock.R;

/**
 * A turning arc shown while a page loads: show makes it visible and turning, hide removes it.
 */
public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    private float angle;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        // Context.getColor needs API level 23 or higher.
        paint.setColor(context.getColor(R.color.clock_primary_bg));
    }

    public void show() {
        setVisibility(VISIBLE);
        // Built once, so repeated show calls share one animator and one listener.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, 360);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            // Linear timing keeps the turning speed even, and the jump from 360 back to 0 at each
            // repeat is not visible because both are the same angle.
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator a) {
                    angle = (Float) a.getAnimatedValue();
                    invalidate();
                }
            });
        }
        animator.start();
    }

    public void hide() {
        if (animator != null) {
            animator.cancel();
        }
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Stops the updates once the view is detached, so the animator no longer calls
            // invalidate on it.
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Subtracting the stroke width keeps the whole stroke inside the view, since a stroke
        // straddles its path; a 100 x 80 view gives a 74 px square at left 13, top 3.
        float size = Math.min(getWidth(), getHeight()) - paint.getStrokeWidth();
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        oval.set(left, top, left + size, top + size);
        canvas.drawArc(oval, angle, 270, false, paint);
    }
}
