/*
 * Reports a notch when the platform's built-in display cutout string resource exists and is
 * non-empty, and only then asks NotchConfig for its height. Any exception during the lookup counts
 * as no notch, and notch support is reported for every window.
 */
package com.vallavan.lib.leto.utils.notch2;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Window;

import com.vallavan.lib.leto.utils.notch.base.AbstractNotchProvider;
import com.vallavan.lib.leto.utils.notch.rom.NotchConfig;

public class CutoutNotchProvider extends AbstractNotchProvider {

    @Override
    public boolean hasNotch(Window window) {
        boolean ret = false;
        try {
            if (window != null) {
                Context context = window.getContext();
                Resources res = context.getResources();
                // getIdentifier returns 0 when no such resource exists, so the check below skips
                // getString and spec stays empty.
                int resourceId = res.getIdentifier("config_mainBuiltInDisplayCutout", "string",
                        "android");
                String spec = "";
                if (resourceId > 0) {
                    spec = res.getString(resourceId);
                }
                // TextUtils.isEmpty also covers null; a non-empty cutout spec is the only signal
                // of a notch here.
                if (spec != null && !TextUtils.isEmpty(spec)) {
                    ret = true;
                }
            }
        }catch (Exception e){

        }
        return  ret;
    }

    @Override
    public int getNotchHeight(Window window) {
        // Calls hasNotch first, so a null window or a missing resource gives 0 without reaching
        // NotchConfig.
        return hasNotch(window) ? NotchConfig.getNotchHeight(window.getContext()) : 0;
    }

    @Override
    public boolean isNotchSupported(Window window) {
        return true;
    }
}
