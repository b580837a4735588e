/*
 * Reports connectivity from ConnectivityManager's active network: whether one is available,
 * whether it is Wi-Fi or mobile, and a three-way status code. The Wi-Fi and mobile checks use the
 * Context passed in, while isNetworkAvailable and getNetworkStatus use App.instance.
 */
package com.alvonix.calendar.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alvonix.calendar.App;

public class NetworkUtil2 {

    public static final int STATUS_CONNECTED = 0;
    public static final int STATUS_DISCONNECTED = 1;
    public static final int STATUS_NO_NETWORK = 2;

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getNetworkInfo(App.instance);
        return info != null && info.isAvailable();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        // Only the type of the active network is checked, not whether it is available or
        // connected.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Returns null when there is no active network; each of the three callers checks for that
     * before use.
     */
    private static NetworkInfo getNetworkInfo(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    /**
     * Same lookup as getNetworkInfo, mapped to a code: no active network gives 2, an unavailable
     * one 1, otherwise 0.
     */
    public static int getNetworkStatus() {
        ConnectivityManager connectivityManager = (ConnectivityManager) App.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return STATUS_NO_NETWORK;
        } else if (!activeNetInfo.isAvailable()) {
            return STATUS_DISCONNECTED;
        } else {
            return STATUS_CONNECTED;
        }
    }

}
