/*
 * Classifies the active network through the platform ConnectivityManager. getNetworkState maps it
 * to this class's own codes, and getNetworkType maps it to a label, finding the mobile generation
 * through a reflective TelephonyManager call. isNetWorkConnected and isWifiEnabled answer yes/no
 * questions. Most methods use the application context from ApplicationStatus; the rest take a
 * caller's context.
 */
package com.android.newsflow.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.android.newsflow.base.ApplicationStatus;

public class NetworkUtil {
  private static final String TAG = "NetworkUtil";
  private static final int MAX_RETRY_COUNT = 3;
  private static final String ACCEPT_NETWORK_ACTION = "com.android.music.accept_network";
  private static final String DENY_NETWORK_ACTION = "com.android.music.deny_network";

  private static int sStateCode = 1;
  public static int sAccessFreeFlowHelperCheckState = 0;

  private static boolean sFlagEnabled = false;
  private static boolean sFlagActive = false;

  /**
   * Same value as the platform Wi-Fi type, so a Wi-Fi result passes through getNetworkState
   * unchanged.
   */
  public static final int WIFI = ConnectivityManager.TYPE_WIFI;         // 1
  /**
   * Not the platform mobile type: getNetworkState turns TYPE_MOBILE into 2, so callers must
   * compare against these constants, not ConnectivityManager's.
   */
  public static final int MOBILE = 2;

  /**
   * Network-class codes compared in getNetworkType against the value returned by the reflective
   * getNetworkClass call.
   */
  public static final int NETWORK_CLASS_UNKNOWN = 0;
  public static final int NETWORK_CLASS_2_G = 1;
  public static final int NETWORK_CLASS_3_G = 2;
  public static final int NETWORK_CLASS_4_G = 3;

  public static ConnectivityManager getConnectivityManager (Context context) {
    return (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);
  }

  /**
   * Returns WIFI (1), MOBILE (2), or 3 for any other type or no active network. For example,
   * NetClient.getActiveNetType's -1 for no network becomes 3.
   */
  public static int getNetworkState() {
    Context context = ApplicationStatus.getApplicationContext();
    int state = NetClient.getActiveNetType(context);
    if (state == ConnectivityManager.TYPE_WIFI) {
      return NetworkUtil.WIFI;
    } else if (state == ConnectivityManager.TYPE_MOBILE) {
      return NetworkUtil.MOBILE;
    } else {
      return 3;
    }
  }

  /**
   * True only when an active network exists and is both available and connected.
   */
  public static boolean isNetWorkConnected(Context context) {
    ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
    if (networkInfo == null) {
      return false;
    }
    return (networkInfo.isAvailable() && networkInfo.isConnected());
  }

  /**
   * Example: a connected mobile network whose class comes back as 3 yields "4G". A class value
   * outside 0–3, or a connected type other than Wi-Fi or mobile, falls past the switch to "other".
   */
  public static String getNetworkType() {
    Context context = ApplicationStatus.getApplicationContext();
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo ni = cm.getActiveNetworkInfo();
    if (ni == null) {
      return "offline";
    }
    if (ni.isConnected()){
      if (ni.getType () == ConnectivityManager.TYPE_WIFI) {
        return "WIFI";
      } else if (ni.getType () == ConnectivityManager.TYPE_MOBILE) {
        Object[] params = new Object[]{ni.getSubtype()};
        // The hidden method is gone from newer platforms (null): the class is then unknown.
        Object networkClass = ReflectUtils.invokeMethod(TelephonyManager.class.getName(),
                "getNetworkClass", new Class[]{int.class}, params);
        int netClass = networkClass == null ? NETWORK_CLASS_UNKNOWN : (Integer) networkClass;
        switch (netClass) {
          case NETWORK_CLASS_2_G:
            return "2G";
          case NETWORK_CLASS_3_G:
            return "3G";
          case NETWORK_CLASS_4_G:
            return "4G";
          case NETWORK_CLASS_UNKNOWN:
            return "other";
        }
      }
    } else {
      return "offline";
    }
    return "other";
  }

  /**
   * False when the Wi-Fi service is unavailable, as well as when Wi-Fi is off.
   */
  public static boolean isWifiEnabled(Context context) {
      WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      if (wm != null && wm.isWifiEnabled()) {
          return true;
      }
      return false;
  }
}
