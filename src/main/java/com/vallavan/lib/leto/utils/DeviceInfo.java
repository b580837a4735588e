/*
 * Static readers of device facts: screen size from the resources' display metrics, Android id,
 * IMEI, web user agent and first non-loopback IPv4 address. Every string reader returns "" instead
 * of null when the system gives nothing or throws. getBaseIMEI chains the IMEI to the Android id
 * as a fallback.
 */
package com.vallavan.lib.leto.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device facts the ad and statistic requests carry. What the system does not give (no
 * permission) is "".
 */
public class DeviceInfo {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service or a null id gives "". The catch covers the
            // SecurityException getDeviceId throws without the phone-state permission.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** The IMEI, or the Android id when there is none. */
    public static String getBaseIMEI(Context context) {
        String imei = getIMEI(context);
        // An empty IMEI, which getIMEI also returns on any failure, falls back to the Android id.
        return TextUtils.isEmpty(imei) ? getAndroidID(context) : imei;
    }

    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            // WebSettings can throw when WebView cannot load, so the JVM's http.agent property is
            // the fallback, and that is "" when unset.
            String ua = System.getProperty("http.agent");
            return ua == null ? "" : ua;
        }
    }

    /** The first IPv4 address of the device that is not loopback. */
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    // Interfaces and addresses are walked in the order the system lists them. The
                    // first IPv4 hit wins; IPv6 and loopback addresses are skipped.
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interfaces
        }
        return "";
    }
}
