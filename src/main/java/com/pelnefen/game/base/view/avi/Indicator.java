/*
 * Base drawable for loading animations. A subclass draws one frame with the shared paint in
 * draw(Canvas, Paint), builds its ValueAnimators in onCreateAnimators, and registers each
 * animator's update listener through addUpdateListener. The first start creates the animators
 * once; each start then attaches the stored listeners and starts the animators. stop detaches
 * every listener and ends the started animators, so the next start attaches the listeners again.
 * Width and height come from the last bounds set.
 */
package com.pelnefen.game.base.view.avi;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A loading animation drawn on a drawable: a subclass draws one frame and makes the animators
 * that move it.
 */
public abstract class Indicator extends Drawable implements Animatable {
    /**
     * Listeners are kept apart from the animators so they can be attached again after stop removes
     * them all.
     */
    private final HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners = new HashMap<>();
    /**
     * Null until the first start; after that the same list is reused on every start.
     */
    private ArrayList<ValueAnimator> animators;
    private final Paint paint = new Paint();
    private Rect drawBounds = new Rect();
    private int alpha = 255;

    public Indicator() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    /**
     * Draws the current frame with the shared paint, which carries the colour set through
     * setColor.
     */
    public abstract void draw(Canvas canvas, Paint paint);

    /**
     * Called only once, on the first start, and the returned list is kept from then on.
     */
    public abstract ArrayList<ValueAnimator> onCreateAnimators();

    public void setColor(int color) {
        paint.setColor(color);
    }

    public int getColor() {
        return paint.getColor();
    }

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        updateListeners.put(animator, listener);
    }

    @Override
    public void start() {
        if (animators == null) {
            animators = onCreateAnimators();
        }
        // The check comes after the animators are created, so a second start while running neither
        // attaches listeners twice nor restarts the animators.
        if (isRunning()) return;
        for (ValueAnimator animator : animators) {
            ValueAnimator.AnimatorUpdateListener listener = updateListeners.get(animator);
            if (listener != null) animator.addUpdateListener(listener);
            animator.start();
        }
        // Asks the callback, usually the hosting view, to draw the first frame.
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (animators == null) return;
        for (ValueAnimator animator : animators) {
            // Listeners are removed before end, so the jump to each end value is not passed on to
            // the drawing.
            if (animator.isStarted()) {
                animator.removeAllUpdateListeners();
                animator.end();
            }
        }
    }

    @Override
    public boolean isRunning() {
        if (animators == null) return false;
        for (ValueAnimator animator : animators) {
            if (animator.isRunning()) return true;
        }
        return false;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // A copy is kept, so getWidth and getHeight report the last bounds given.
        drawBounds = new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    public int getWidth() {
        return drawBounds.width();
    }

    public int getHeight() {
        return drawBounds.height();
    }

    public void postInvalidate() {
        invalidateSelf();
    }
}
