/*
 * Makes a CircularProgressDrawable repaint a given view. Each invalidateSelf of the animation also
 * invalidates the parent, so the arc keeps moving even if the drawable's callback does not reach
 * that view. A null parent only skips that extra step.
 */
package com.android.newsflow.notification;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.View;

/**
 * The spinning arc of the "load more" row, drawn for the view that shows it.
 */
public class MaterialProgressDrawable extends CircularProgressDrawable {

    private final View parent;

    public MaterialProgressDrawable(Context context, View parent) {
        super(context);
        this.parent = parent;
    }

    @Override
    public void invalidateSelf() {
        super.invalidateSelf();
        if (parent != null) {
            parent.invalidate();
        }
    }
}
