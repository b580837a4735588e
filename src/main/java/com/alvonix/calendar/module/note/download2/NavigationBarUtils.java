/*
 * Two static queries about the on-screen navigation bar. Both read the framework's own resources
 * by name through getIdentifier, which gives 0 when the name is unknown.
 */
package com.alvonix.calendar.module.note.download2;

import android.content.Context;
import android.content.res.Resources;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

public class NavigationBarUtils {

    /**
     * The framework's config_showNavigationBar decides; without it, a device with no menu key and
     * no back key has an on-screen bar.
     */
    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return resources.getBoolean(id);
        }
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    /**
     * The height of the navigation bar in pixels, 0 when the system names none.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // The size is returned whether or not a bar is shown, so callers pair it with
        // hasNavigationBar. getDimensionPixelSize rounds the dimension to whole pixels.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
