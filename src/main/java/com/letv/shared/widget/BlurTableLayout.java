package com.letv.shared.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TableLayout;

import com.le.eui.support.widget.R;

/**
 * A TableLayout that blurs the content behind itself using a Gaussian blur effect.
 */
public class BlurTableLayout extends TableLayout {

    private GaussianBlurRenderer blurRenderer;

    //------------------------------------------------------------
    // Creation and destruction
    //------------------------------------------------------------

    public BlurTableLayout(Context context) {
        super(context);
        applyAttributes(null);
    }

    public BlurTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        // The renderer is created before any attribute is read and also for the one-argument
        // constructor, so every method can use it without a null check.
        blurRenderer = new GaussianBlurRenderer(this);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LeBlurView);
            // The radius falls back to 0 when the attribute is not set.
            int blurRadius = typedArray.getDimensionPixelSize(R.styleable.LeBlurView_le_blur_radius, 0);
            blurRenderer.setBlurRadius(blurRadius);
            typedArray.recycle();
        }
    }

    //------------------------------------------------------------
    // Triggering
    //------------------------------------------------------------

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach and detach reach the renderer only while blur is enabled. setBlurEnabled replays
        // them when blur is toggled while attached, so each renderer attach is paired with one
        // detach.
        if (blurRenderer.getBlurEnabled()) {
            blurRenderer.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (blurRenderer.getBlurEnabled()) {
            blurRenderer.onDetachedFromWindow();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // When the renderer draws this view into its own offscreen canvas, only applyBlur runs and
        // super is skipped, so the rows stay out of the blurred backdrop.
        if (blurRenderer.isOffscreenCanvas(canvas)) {
            // Drawing to the renderer's offscreen canvas: apply the blur
            blurRenderer.applyBlur();
        } else {
            // Normal drawing: let the renderer draw its content first
            blurRenderer.drawToCanvas(canvas);
            // then render the normal content of the TableLayout
            super.dispatchDraw(canvas);
        }
    }

    //------------------------------------------------------------
    // Configuration methods
    //------------------------------------------------------------

    /**
     * Sets the target blur radius.
     *
     * @param blurRadius The blur radius that will be applied to the background.
     */
    public void setBlurRadius(int blurRadius) {
        blurRenderer.setBlurRadius(blurRadius);
        invalidate();
    }

    /**
     * Returns the current target blur radius.
     *
     * @return The blur radius that is applied to the background.
     */
    public int getBlurRadius() {
        return blurRenderer.getBlurRadius();
    }

    /**
     * Sets whether live blur is enabled for this TableLayout.
     *
     * @param enabled If true, this TableLayout will blur the region behind itself. If false, blur
     *                does not occur.
     */
    public void setBlurEnabled(boolean enabled) {
        // Ignoring an unchanged value keeps the renderer from being attached or detached twice.
        // While detached only the flag changes, and onAttachedToWindow forwards later.
        if (enabled != blurRenderer.getBlurEnabled()) {
            blurRenderer.setBlurEnabled(enabled);
            if (enabled  &&  isAttachedToWindow()) {
                blurRenderer.onAttachedToWindow();
                invalidate();
            }
            if (!enabled  &&  isAttachedToWindow()) {
                blurRenderer.onDetachedFromWindow();
                invalidate();
            }
        }
    }

    /**
     * Returns whether this BlurTableLayout is actively blurring the background.
     *
     * @return True if this BlurTableLayout renders blurred content, false if no blur is applied.
     */
    public boolean getBlurEnabled() {
        return blurRenderer.getBlurEnabled();
    }
}
