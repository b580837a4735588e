package com.vallavan.lib.leto.api.adext.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Recolours the state drawables of buttons.
 */
public class DrawableUtil {

    /** Sets the fill of every shape state of the drawable to the colour. */
    public static void setColor(StateListDrawable drawable, int color) {
        if (drawable == null) return;
        DrawableContainer.DrawableContainerState state = (DrawableContainer.DrawableContainerState) drawable.getConstantState();
        if (state == null) return;
        for (Drawable child : state.getChildren()) {
            if (child instanceof GradientDrawable) {
                ((GradientDrawable) child).setColor(color);
            }
        }
        drawable.invalidateSelf();
    }

    /** Tints the whole drawable with the colour, whatever its states are made of. */
    public static void tintBackground(StateListDrawable drawable, int color) {
        if (drawable == null) return;
        drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
