/*
 * Reports device details: the model name, a fixed app version reduced to digits, and the device id
 * from the telephony service. getIMEI first checks READ_PHONE_STATE and caches the first non-empty
 * id it reads. getDeviceId skips both the check and the cache.
 */
package com.alvonix.calendar.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alvonix.calendar.App;

public class DevicesUtil {

    /**
     * Cache for getIMEI. It stays null until a non-empty id is read, so denied permission or
     * failures are retried on every call.
     */
    private static String mIMEI = null;

    /**
     * 获取IMEI
     */
    public static String getIMEI() {
        if (!TextUtils.isEmpty(mIMEI)) {
            return mIMEI;
        }

        int permission = ContextCompat.checkSelfPermission(App.sContext,
                Manifest.permission.READ_PHONE_STATE);

        // Without the permission this returns "" and caches nothing.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        String imei = "";
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) App.sContext.getSystemService(Context.TELEPHONY_SERVICE));
            imei = telephonyManager.getDeviceId();

            if (imei != null && imei.length() > 0) {
                // Spaces are stripped before the id is cached, so later calls return the stripped
                // form.
                mIMEI = imei.replace(" ", "");
                return mIMEI;
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取手机的IMEI
     */
    public static String getDeviceId(Context context) {
        // Returns whatever getDeviceId yields. The "" default remains only when an exception is
        // thrown.
        String deviceId = "";
        try {
            deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getAppVersion() {
        // Dots are removed and a leading "0" is added. For example "2.3.5" would become "0235".
        String version = "1.0.4.12".replace(".", "");
        version = "0" + version;
        return version;
    }
}
