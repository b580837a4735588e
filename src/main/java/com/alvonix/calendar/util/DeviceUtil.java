/*
 * Collects device identifiers for requests: getDeviceIdentifier prefers the IMEI from DevicesUtil
 * and falls back to the ANDROID_ID from the system settings, read through the context held in
 * App.sContext.
 */
package com.alvonix.calendar.util;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.alvonix.calendar.App;
import com.alvonix.calendar.utils.DevicesUtil;

/**
 * Device identifiers sent with API calls.
 */
public class DeviceUtil {

    private DeviceUtil() {
    }

    public static String getIMEI() {
        return DevicesUtil.getIMEI();
    }

    public static String getImei() {
        return getIMEI();
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(App.sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never null, so callers can put it into request text without a check.
        return id == null ? "" : id;
    }

    /** The IMEI, or the Android id where the IMEI cannot be read. */
    public static String getDeviceIdentifier() {
        String imei = getIMEI();
        return TextUtils.isEmpty(imei) ? getAndroidId() : imei;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
