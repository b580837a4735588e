/*
 * MIUI provider. It detects the notch from a system property read through SystemPropertyReader and
 * takes its height from the system notch_height dimension, with the status bar height as fallback.
 * Drawing into the notch is always allowed.
 */
package com.vallavan.lib.leto.utils.notch2;

import android.provider.Settings;
import android.view.Window;

import com.vallavan.lib.leto.utils.notch.base.AbstractNotchProvider;
import com.vallavan.lib.leto.utils.notch.rom.NotchConfig;
import com.vallavan.lib.leto.utils.notch.rom.SystemPropertyReader;

/**
 * MIUI marks a notch with the system property ro.miui.notch=1 and hides it with the global
 * setting force_black.
 */
public class MiuiNotch extends AbstractNotchProvider {

    @Override
    public boolean hasNotch(Window window) {
        // Only the exact string "1" counts; an unset property or any other value means no notch.
        return "1".equals(SystemPropertyReader.getInstance().getProperty("ro.miui.notch"));
    }

    @Override
    public int getNotchHeight(Window window) {
        // A null window or no notch gives 0 before any resource lookup.
        if (window == null || !hasNotch(window)) return 0;
        int id = window.getContext().getResources().getIdentifier("notch_height", "dimen", "android");
        if (id > 0) return window.getContext().getResources().getDimensionPixelSize(id);
        return NotchConfig.getNotchHeight(window.getContext());
    }

    @Override
    public boolean isNotchHidden(Window window) {
        if (window == null) return false;
        return Settings.Global.getInt(window.getContext().getContentResolver(), "force_black", 0) == 1;
    }

    @Override
    public boolean isNotchSupported(Window window) {
        return true;
    }
}
