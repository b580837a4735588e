/*
 * Builds state-dependent oval backgrounds: each state gets a LayerDrawable of soft concentric
 * rings under a solid fill, and states whose set contains the id 16842919 get one more layer of
 * that state's own color on top. The rings come from the parallel arrays colors and
 * strokePaddings, with buildShape coloring each one. createOval and createBackground wrap
 * buildStateList with the shared arrays and an OvalShape.
 */
package com.letv.leui.support.drawable;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;

import com.le.eui.support.widget.R;

public class OvalStateDrawableFactory {
    /**
     * Read at the same indexes as strokePaddings, so it must hold at least as many entries; both
     * hold ten here.
     */
    public static int[] colors = new int[]{33554432, 50331648, 67108864, 83886080, 100663296, 117440512, 134217728, 150994944, 268435456, 285212672};
    /**
     * Paddings in pixels; in LayerDrawable's default nesting mode each layer sits inside the
     * summed paddings of earlier layers, so the final fill is inset by 12 left and right, 3 at the
     * top and 22 at the bottom, leaving the rings spread mostly below it.
     */
    public static Rect[] strokePaddings = new Rect[]{new Rect(2, 1, 2, 3), new Rect(2, 1, 2, 3), new Rect(1, 1, 1, 2), new Rect(1, 0, 1, 2), new Rect(1, 0, 1, 2), new Rect(1, 0, 1, 2), new Rect(1, 0, 1, 2), new Rect(1, 0, 1, 2), new Rect(1, 0, 1, 2), new Rect(1, 0, 1, 2)};

    public static Drawable createOval(int normalColor, int pressColor) {
        // StateListDrawable uses the first state set that matches, so the empty set, which matches
        // any state, must come last; colors are listed in the same order as the states.
        return buildStateList(new int[][]{new int[]{16842919}, new int[0]}, new int[]{pressColor, normalColor}, colors, strokePaddings, new OvalShape());
    }

    public static Drawable createBackground(Context context, int normalColor) {
        return createOval(normalColor, context.getResources().getColor(R.color.le_fab_bg_color_press));
    }

    public static Drawable buildStateList(int[][] statusList, int[] colorList, int[] colors, Rect[] strokePaddings, Shape shape) {
        // Both arrays must be non-null, equally long and hold at least two entries.
        if (statusList == null || colorList == null || statusList.length != colorList.length || colorList.length < 2) {
            throw new IllegalArgumentException(colorList.length < 2 ? "colors length must more than 2,include press_state and normal_state  color." : "Error state or color argument,state and color length must equal!");
        }
        int i;
        StateListDrawable d = new StateListDrawable();
        for (i = 0; i < statusList.length; i++) {
            // Every state's base layers use the last entry of colorList, so with createOval's
            // arguments the normal color forms the body under both states.
            LayerDrawable layerDrawable = buildLayers(colorList[statusList.length - 1], colors, strokePaddings, shape);
            for (int j = 0; j < statusList[i].length; j++) {
                // Only this id adds the overlay, so in createOval the first state shows a
                // press-colored fill over the normal stack and the second shows the stack alone.
                if (statusList[i][j] == 16842919) {
                    layerDrawable.addLayer(buildShape(colorList[i], colorList[i], null, shape));
                }
            }
            d.addState(statusList[i], layerDrawable);
        }
        return d;
    }

    private static LayerDrawable buildLayers(int color, int[] colors, Rect[] strokePaddings, Shape shape) {
        int i;
        // One ring per padding, stacked in array order, with a solid shape in color added last so
        // it covers the innermost area.
        Drawable[] drawables = new Drawable[strokePaddings.length];
        for (i = 0; i < strokePaddings.length; i++) {
            drawables[i] = buildShape(color, colors[i], strokePaddings[i], shape);
        }
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        layerDrawable.addLayer(buildShape(color, color, null, shape));
        return layerDrawable;
    }

    /**
     * A SRC_ATOP tint takes its color from bgColor and its coverage from the paint's alpha, so an
     * opaque bgColor shows at each ring's colors alpha; a white (-1) bgColor skips the tint, so
     * its rings keep their own colors.
     */
    private static Drawable buildShape(int bgColor, int strokeColor, Rect rect, Shape shape) {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setShape(shape);
        shapeDrawable.getPaint().setColor(strokeColor);
        if (bgColor != -1) {
            shapeDrawable.setTint(bgColor);
            shapeDrawable.setTintMode(PorterDuff.Mode.SRC_ATOP);
        }
        if (rect != null) {
            shapeDrawable.setPadding(rect.left, rect.top, rect.right, rect.bottom);
        }
        return shapeDrawable;
    }
}
