/*
 * Changes the status bar of an activity's window: its colour, an optional darkening of that
 * colour, whether content is laid out beneath it and whether its icons are dark. Every colour path
 * ends in setStatusBarColor(Activity, int), which first sets the window flags that the colour
 * needs.
 */
package com.alvonix.calendar.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colour and icon mode of the status bar.
 */
public class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimension, and the height is then 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds and
        // is not translucent, so these two flag changes come first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** The colour darkened by alpha (0 leaves it as it is, 255 is black). */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        setStatusBarColor(activity, darken(color, alpha));
    }

    public static void setColor(Activity activity, int color, int alpha) {
        setStatusBarColor(activity, color, alpha);
    }

    /** Draws the content under a status bar of the given colour. */
    public static void initStatusBar(Activity activity, int color) {
        View decor = activity.getWindow().getDecorView();
        // Adds the flags to those already set. The content then starts at the top of the screen
        // behind the bar, and getStatusBarHeight gives the space to leave free.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarColor(activity, color);
    }

    /** A black status bar with the given alpha. */
    public static void setStatusBarAlpha(Activity activity, int alpha) {
        setStatusBarColor(activity, Color.argb(alpha, 0, 0, 0));
    }

    /** light: dark icons on a light bar. */
    public static void setLightMode(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    private static int darken(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        // Example: colour 0xff2395ee with alpha 51 gives a factor of 0.8, so red 35 becomes 28,
        // green 149 becomes 119 and blue 238 becomes 190. The result is always opaque, except with
        // alpha 0, which returns the colour unchanged with its own alpha.
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        return Color.argb(255, red, green, blue);
    }
}
