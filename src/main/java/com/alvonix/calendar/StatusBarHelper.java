/*
 * Sets the window flags and system UI bits that let content reach under a transparent status bar;
 * setStatusBarColor needs API 21 or later.
 */
package com.alvonix.calendar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets a full-screen page draw under a transparent status bar.
 */
public class StatusBarHelper {

    private StatusBarHelper() {
    }

    public static void apply(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag is cleared first because while it is set the system draws its own
        // tint and the colour set below has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Without this flag the window draws no bar background, and setStatusBarColor is ignored.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lays content out under the status bar, and LAYOUT_STABLE keeps the
        // insets the same as the bars show and hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
