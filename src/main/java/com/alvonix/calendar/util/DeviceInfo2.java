/*
 * Collects device, network and locale facts as strings, each read on demand through App.context,
 * which must be set before any call. Several getters return a fixed fallback string when a
 * permission, service or value is missing. The location fields are plain public statics that other
 * code assigns and the getters simply return.
 */
package com.alvonix.calendar.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alvonix.calendar.App;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

public class DeviceInfo2 {

  /**
   * Only an interface with exactly this name can replace the default in getMac.
   */
  private static String wifiInterfaceName = "wlan0";
  private static String ethernetInterfaceName = "eth0";

  /**
   * These stay null until other code assigns them, and the getters below return them unchanged.
   */
  public static String province;
  public static String district;
  public static String city;

  public static String getAndroidId() {
    return Settings.System.getString(App.context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  public static String getProvince() {
    return province;
  }

  public static String getDistrict() {
    return district;
  }

  public static String getCity() {
    return city;
  }

  public static String getMac() {
    // Returned unchanged when no interface is named wlan0, or when enumeration throws, since the
    // catch below swallows every exception.
    String macSerial = "02:00:00:00:00:00";
    try {
      Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
      while (netInterfaces.hasMoreElements()) {
        NetworkInterface netInterface = netInterfaces.nextElement();
        byte[] address = netInterface.getHardwareAddress();

        if (address == null || address.length == 0) {
          continue;
        }

        StringBuilder stringBuilder = new StringBuilder();

        for (byte b : address) {
          // Each byte becomes two uppercase hex digits and a colon; %X treats a byte as unsigned,
          // so bytes 0x0A and 0xFF give "0A:FF:" before the trailing colon is removed.
          stringBuilder.append(String.format("%02X:", b));
        }

        if (stringBuilder.length() > 0) {
          stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        String mac = stringBuilder.toString();
        Log.d("mac", "interfaceName=" + netInterface.getName() +", mac=" + mac);
        // Every interface is logged, but only one named wlan0 replaces the default; if several
        // match, the last one wins.
        if (netInterface.getName().equals(wifiInterfaceName)) {
          Log.d("mac", " interfaceName =" + netInterface.getName() + ", mac=" + mac);
          macSerial = mac;
        }
      }
    } catch (Exception e) {
    }
    return macSerial;
  }

  public static String getNetworkType() {
    // Any false result from the helper is reported as Wifi.
    boolean isMobile = NetworkUtil2.isMobileConnected(App.context);
    return isMobile ? "Mobile" : "Wifi";
  }

  public static String getBuildId() {
    return Build.ID;
  }

  public static String getManufacturer() {
    return Build.MANUFACTURER;
  }

  public static String getModel() {
    return Build.MODEL;
  }

  public static String getType() {
    return "Android";
  }

  public static String getOsVersion() {
    return Build.VERSION.RELEASE;
  }

  public static String getWifiSsid() {
    WifiManager wifiManager = (WifiManager) App.context.getSystemService(Context.WIFI_SERVICE);
    boolean granted = hasPermission(Manifest.permission.ACCESS_WIFI_STATE);
    String ssid = "";
    if (granted) {
      if (wifiManager != null) {
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo != null) {
          String name = connectionInfo.getSSID();
          // A known SSID is reported wrapped in double quotes. Only such quoted names longer than
          // two characters are stripped and returned, so an unquoted name still yields the empty
          // string.
          if (name.length() > 2 && name.charAt(0) == '"' && name.charAt(name.length() - 1) == '"') {
            return name.substring(1, name.length() - 1);
          }
        }
      }
    }

    return ssid;
  }

  public static String getArea() {
    String area =
        android.provider.Settings.Secure.getString(App.context.getContentResolver(),
            "leui_country_area_region_settings");

    // Falls back to the default Locale's country code when the setting is absent or empty.
    if (TextUtils.isEmpty(area)) {
      area = Locale.getDefault().getCountry();
    }

    return area;
  }

  public static String getIpAddress() {
    boolean granted = hasPermission(Manifest.permission.ACCESS_WIFI_STATE);
    if (!granted) {
      return "";
    }
    ConnectivityManager connMgr = (ConnectivityManager) App.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfoMobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    NetworkInfo networkInfoWifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    // Stays a single space when neither network is connected.
    String ip = " ";

    // Mobile is checked first, so when both are connected the address comes from scanning
    // interfaces rather than from WifiInfo.
    if (networkInfoMobile != null && networkInfoMobile.isConnected()) {
      // Yes, there is a mobile connection
      ip = getLocalIpAddress();

    } else if (networkInfoWifi.isConnected()) {

      // There is a Wi-Fi connection.
      WifiManager wifiMgr = (WifiManager) App.context.getSystemService(Context.WIFI_SERVICE);
      WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
      int ipAddress = wifiInfo.getIpAddress();
      // WifiInfo gives the IPv4 address as an int with the first octet in the low byte.
      ip = intToIp(ipAddress);
    }
    return ip;
  }

  public static String getLocalIpAddress() {
    try {
      // Returns the first non-loopback address of the first interface that has one, which may be
      // IPv6, or "" when there is none or a SocketException occurs.
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
        NetworkInterface intf = en.nextElement();
        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
          InetAddress inetAddress = enumIpAddr.nextElement();
          if (!inetAddress.isLoopbackAddress()) {
            return inetAddress.getHostAddress().toString();
          }
        }
      }
    } catch (SocketException ex) {
    }
    return "";
  }

  public static String intToIp(int i) {

    return new StringBuilder().append(i & 0xFF).append(".").append((i >> 8) & 0xFF).append(".").append((i >> 16) & 0xFF)
        .append(".").append((i >> 24) & 0xFF).toString();
  }

  /**
   * Reports which step sensors exist: "counter_detector" with both, "NULL_detector" with only the
   * detector, and "NULL_NULL" with neither.
   */
  public static String getSensorInfo() {
    SensorManager sm = (SensorManager) App.context.getSystemService(Context.SENSOR_SERVICE);
    Sensor stepCounter = sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
    Sensor stepDetector = sm.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);

    StringBuilder builder = new StringBuilder();

    builder.append(stepCounter == null ? "NULL" : "counter");
    builder.append("_").append(stepDetector == null ? "NULL" : "detector");

    return builder.toString();
  }

  public static String getStepHeight() {
    // The stored value is returned as decimal text, with 0 passed as the default.
    return "" + SharedPrefs.getInt("step_height", 0);
  }

  public static String getWeight() {
    return "" + SharedPrefs.getInt("step_weight", 0);
  }

  public static String getGender() {
    int gender = SharedPrefs.getInt("step_gender", 0);
    // Codes 1 and 2 map to two fixed labels; any other stored value, including the default 0,
    // gives a single space.
    return gender == 1 ? "女" : gender == 2 ? "男" : " ";
  }

  private static boolean hasPermission(String per) {
    // Used with ACCESS_WIFI_STATE by both getWifiSsid and getIpAddress.
    return ContextCompat.checkSelfPermission(App.context, per) == PackageManager.PERMISSION_GRANTED;
  }

}
