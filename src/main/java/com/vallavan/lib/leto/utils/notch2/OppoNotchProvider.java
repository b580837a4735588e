/*
 * Detects a notch by asking the package manager whether the device declares a vendor system
 * feature string. Height is then taken from NotchConfig; otherwise it is 0. Notch support is
 * reported for every window.
 */
package com.vallavan.lib.leto.utils.notch2;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Window;

import com.vallavan.lib.leto.utils.notch.base.AbstractNotchProvider;
import com.vallavan.lib.leto.utils.notch.rom.NotchConfig;

public class OppoNotchProvider extends AbstractNotchProvider {

    private static final String TAG = OppoNotchProvider.class.getSimpleName();

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean hasNotch(Window window) {
        // A null window short-circuits to false, which also keeps getNotchHeight from
        // dereferencing it.
        return window == null ? false : window.getContext().getPackageManager().hasSystemFeature(
                "com.oppo.feature.screen.heteromorphism");
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public int getNotchHeight(Window window) {
        return hasNotch(window) ? NotchConfig.getNotchHeight(window.getContext()) : 0;
    }

    @Override
    public boolean isNotchSupported(Window window) {
        // Returns true whatever the window.
        return true;
    }
}
