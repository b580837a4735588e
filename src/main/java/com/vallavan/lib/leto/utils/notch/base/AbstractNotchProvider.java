/*
 * Base for per-vendor notch providers. Subclasses supply the notch queries and isNotchSupported.
 * This class answers isNotchHidden from the global setting force_black, giving false for a null
 * window, an unset setting or any failure to read it.
 */
package com.vallavan.lib.leto.utils.notch.base;

import android.provider.Settings;
import android.view.Window;

/**
 * A vendor's notch queries. The notch counts as hidden when the user set the vendor's "hide
 * notch" display setting (force_black); a provider can read it otherwise.
 */
public abstract class AbstractNotchProvider implements NotchSupport {

    /** Whether the app may draw into the notch area on this vendor. */
    public abstract boolean isNotchSupported(Window window);

    @Override
    public boolean isNotchHidden(Window window) {
        if (window == null) return false;
        try {
            return Settings.Global.getInt(window.getContext().getContentResolver(), "force_black", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }
}
