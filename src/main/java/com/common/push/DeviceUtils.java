/*
 * Checks the device maker: Xiaomi by a case-insensitive match on Build.MANUFACTURER, while
 * isHuaWei always returns false.
 */
package com.common.push;

import android.os.Build;

public class DeviceUtils
{
    public static boolean isXiaoMi()
    {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuaWei() {
        return false;
    }
}
