/*
 * Holds the shared switch for notch handling and a fallback notch height taken from the system
 * status_bar_height dimension. The height is 0 when the context is null or the resource is
 * missing.
 */
package com.vallavan.lib.leto.utils.notch.rom;

import android.content.Context;

/**
 * Notch settings shared by the providers. The height of a notch is that of the status bar, which
 * the systems with a notch make as tall as it.
 */
public class NotchConfig {
    /** Whether notch handling is on (NotchCompat switches it on). */
    public static boolean enabled = false;

    public static int getNotchHeight(Context context) {
        if (context == null) return 0;
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
