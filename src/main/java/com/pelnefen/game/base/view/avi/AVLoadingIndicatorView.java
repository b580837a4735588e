/*
 * A View that hosts one Indicator drawable and ties the drawable's animation to the view's
 * lifecycle. The indicator starts only while the view is both visible and attached, and it stops
 * on hide or detach. The view registers itself as the drawable's callback, so each animation frame
 * redraws the view. An indicator's bounds follow the view's size, and the colour is kept so that a
 * replacement indicator gets it too.
 */
package com.pelnefen.game.base.view.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.pelnefen.game.base.view.avi.indicators.ThreeBounceIndicator;

/**
 * Shows an Indicator animation while visible. An indicator is named by its class in the
 * indicators package; an unknown name gets the three bouncing dots.
 */
public class AVLoadingIndicatorView extends View {
    private Indicator indicator;
    /**
     * Opaque white in ARGB; every indicator set later is given this colour.
     */
    private int indicatorColor = 0xffffffff;

    public AVLoadingIndicatorView(Context context) {
        super(context);
        setIndicator(new ThreeBounceIndicator());
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndicator(new ThreeBounceIndicator());
    }

    /**
     * Looks up the class by its simple name in the indicators subpackage of Indicator's package,
     * for example "ThreeBounceIndicator". The class needs a public no-argument constructor. Any
     * failure, including a class that is not an Indicator, falls back to the three bouncing dots.
     */
    public void setIndicator(String name) {
        Indicator found = null;
        try {
            Class<?> clazz = Class.forName(Indicator.class.getPackage().getName() + ".indicators." + name);
            found = (Indicator) clazz.newInstance();
        } catch (Exception e) {
            found = new ThreeBounceIndicator();
        }
        setIndicator(found);
    }

    public void setIndicator(Indicator d) {
        // The old indicator is detached and stopped first, so it no longer animates or asks this
        // view to redraw.
        if (indicator != null) {
            indicator.setCallback(null);
            indicator.stop();
        }
        indicator = d;
        indicator.setColor(indicatorColor);
        indicator.setCallback(this);
        // Before layout the view's size is 0 by 0; onSizeChanged sets the real bounds later.
        indicator.setBounds(0, 0, getWidth(), getHeight());
        // If the view is not yet shown, onAttachedToWindow or setVisibility starts the animation
        // later.
        if (getVisibility() == VISIBLE && isAttachedToWindow()) indicator.start();
        postInvalidate();
    }

    public void setIndicatorColor(int color) {
        // The colour is stored so a later setIndicator call applies it to the new drawable.
        indicatorColor = color;
        if (indicator != null) indicator.setColor(color);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (indicator == null) return;
        if (visibility == VISIBLE) indicator.start();
        else indicator.stop();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // The View only accepts invalidation and scheduling requests from drawables it confirms
        // here.
        return who == indicator || super.verifyDrawable(who);
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        // Any invalidation from the indicator redraws the whole view.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (indicator != null) indicator.setBounds(0, 0, w, h);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (indicator != null && getVisibility() == VISIBLE) indicator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping before detaching keeps the animators from running on while the view is off
        // screen.
        if (indicator != null) indicator.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicator != null) indicator.draw(canvas);
    }
}
