/*
 * Notch queries that each device-specific handler answers for a Window.
 */
package com.vallavan.lib.leto.utils.notch.base;

import android.view.Window;

public interface NotchSupport {
    boolean hasNotch(Window window);
    boolean isNotchHidden(Window window);
    int getNotchHeight(Window window);
}
