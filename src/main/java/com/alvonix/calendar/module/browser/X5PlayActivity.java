/*
 * Opens a page in this screen; with fullScreen the title extra stays null, so the toolbar shows
 * the page's own title once it loads.
 */
package com.alvonix.calendar.module.browser;

import android.app.Activity;
import android.content.Intent;

/**
 * Web page for shop and news links; fullScreen hides the toolbar title so the page's own shows.
 */
public class X5PlayActivity extends PlayActivity {
    public static final String EXTRA_FULL = "full_screen";

    public static void launch(Activity activity, String url, String title, boolean fullScreen) {
        Intent intent = buildIntent(activity, X5PlayActivity.class, url, fullScreen ? null : title);
        intent.putExtra(EXTRA_FULL, fullScreen);
        activity.startActivity(intent);
    }
}
