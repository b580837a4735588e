/*
 * Builds a thin divider as a layered drawable: a solid strip in the style's background color,
 * inset from each side, with strips in the padding color filling those insets. A DividerStyle
 * supplies the colors, the insets in dp and a height in pixels, and dip2px converts the insets
 * using the context's display density. The static helpers also serve LeDividerView.
 */
package com.letv.leui.support.drawable;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;

public class DividerDrawableFactory {
    public static Drawable create(Context context, DividerStyle style) {
        if (style == null) {
            return null;
        }
        // The background strip is the only layer at this point, so getNumberOfLayers() - 1
        // addresses it in the next calls; after each addLayer the same expression addresses the
        // layer just added.
        Drawable[] layers = new Drawable[]{solidShape(style.getBackgroundColor())};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        int paddingLeft = dip2px(context, (float) style.getLeftInset());
        int paddingRight = dip2px(context, (float) style.getRightInset());
        layerDrawable.setLayerInsetLeft(layerDrawable.getNumberOfLayers() - 1, paddingLeft);
        layerDrawable.setLayerInsetRight(layerDrawable.getNumberOfLayers() - 1, paddingRight);
        // The height is passed without dp conversion, and a value of 0 or less leaves the layer's
        // height unset.
        if (style.getHeight() > 0) {
            layerDrawable.setLayerHeight(layerDrawable.getNumberOfLayers() - 1, style.getHeight());
        }
        if (style.getLeftInset() > 0) {
            // Each side strip is as wide as its inset and pinned to the start or end edge, so with
            // the default 16dp at density 2 it covers 32px on that side.
            layerDrawable.addLayer(solidShape(style.dividerPaddingColor()));
            layerDrawable.setLayerWidth(layerDrawable.getNumberOfLayers() - 1, dip2px(context, (float) style.getLeftInset()));
            layerDrawable.setLayerGravity(layerDrawable.getNumberOfLayers() - 1, Gravity.START);
        }
        if (style.getRightInset() > 0) {
            layerDrawable.addLayer(solidShape(style.dividerPaddingColor()));
            layerDrawable.setLayerWidth(layerDrawable.getNumberOfLayers() - 1, dip2px(context, (float) style.getRightInset()));
            layerDrawable.setLayerGravity(layerDrawable.getNumberOfLayers() - 1, Gravity.END);
        }
        return layerDrawable;
    }

    private static Drawable solidShape(int color) {
        ShapeDrawable recline = new ShapeDrawable();
        recline.setShape(new RectShape());
        recline.setTintMode(PorterDuff.Mode.SRC_ATOP);
        recline.setTint(color);
        recline.getPaint().setColor(color);
        return recline;
    }

    /**
     * Rounds half up by adding 0.5 before truncating: 1dp at density 1.5 gives 1.5 + 0.5, so 2px.
     */
    public static int dip2px(Context c, float dpValue) {
        return (int) ((c.getResources().getDisplayMetrics().density * dpValue) + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding: 3px at density 2 gives 1.5 + 0.5, so 2dp.
     */
    public static int px2dip(Context c, float pxValue) {
        return (int) ((pxValue / c.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Every getter has a default, so a subclass overrides only what it changes; create and
     * LeDividerView treat the insets as dp and the height as pixels.
     */
    public static abstract class DividerStyle {
        public int getBackgroundColor() {
            return -3749941;
        }

        public int dividerPaddingColor() {
            return -1;
        }

        public int getLeftInset() {
            return 16;
        }

        public int getRightInset() {
            return 16;
        }

        public int getHeight() {
            return 1;
        }
    }
}
