/*
 * Identifies the device's ROM brand from Build fields or, for MIUI and Vivo, from non-empty system
 * properties read through SystemPropertyReader.
 */
package com.vallavan.lib.leto.utils.notch.rom;

import android.os.Build;
import android.text.TextUtils;

public class RomBrandChecker {

    private static RomBrandChecker sInstance;

    public static RomBrandChecker getInstance() {
        if (sInstance == null) {
            synchronized (RomBrandChecker.class) {
                if (sInstance == null) {
                    sInstance = new RomBrandChecker();
                }
            }
        }
        return sInstance;
    }

    /**
     * Case-sensitive substring match, so a manufacturer given as lower-case huawei does not count.
     */
    public final boolean isHuawei() {
        String manufacturer = Build.MANUFACTURER;
        return !TextUtils.isEmpty(manufacturer) && manufacturer.contains("HUAWEI");
    }

    public final boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    /**
     * Whole-string, case-insensitive match on the manufacturer; the Samsung check uses the same
     * rule.
     */
    public final boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public final boolean isVivo() {
        return !TextUtils.isEmpty(getSystemProperty("ro.vivo.os.name"));
    }

    public final boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private String getSystemProperty(String key) {
        return SystemPropertyReader.getInstance().getProperty(key);
    }

    /**
     * Unlike the other checks, this one reads Build.BRAND rather than the manufacturer.
     */
    public boolean isMeizu() {
        return "meizu".equalsIgnoreCase(Build.BRAND);
    }
}
