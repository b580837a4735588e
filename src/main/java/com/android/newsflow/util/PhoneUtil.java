/*
 * Finds the device's local IPv4 address and MAC address by walking the network interfaces,
 * querying the Wi-Fi service and running shell commands. It also reads the status bar height from
 * platform resources. getWifiMacAddress tries four MAC sources in turn. Each helper reports
 * failure by returning the shared placeholder 02:00:00:00:00:00, so the next source is tried only
 * when the previous one gave that value.
 */
package com.android.newsflow.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.android.newsflow.base.ApplicationStatus;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class PhoneUtil {

  private static final String TAG = PhoneUtil.class.getSimpleName();
  private static final String PHONE_NUMBER_PATTERN = "^(?:\\+86)?1\\d{10}$";

  /**
   * Returns the first non-loopback address whose text has no ':', which excludes IPv6 forms. It
   * returns null when none exists or the interface listing throws.
   */
  private static InetAddress getLocalInetAddress() {
    InetAddress ip = null;
    try {
      Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
      while (en_netInterface.hasMoreElements()) {
        NetworkInterface ni = en_netInterface.nextElement();
        Enumeration<InetAddress> en_ip = ni.getInetAddresses();
        while (en_ip.hasMoreElements()) {
          ip = en_ip.nextElement();
          // A rejected address resets ip to null, so an interface with no match leaves ip null and
          // the outer loop goes on. A match breaks out of both loops.
          if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1)
            break;
          else
            ip = null;
        }

        if (ip != null) {
          break;
        }
      }
    } catch (SocketException e) {
      e.printStackTrace();
    }
    return ip;
  }

  /**
   * Unlike getLocalInetAddress, this accepts IPv6 too: it returns the text of the first
   * non-loopback address of any family.
   */
  private static String  getIpAddressString() {
    try {
      for (Enumeration<NetworkInterface> en = NetworkInterface
        .getNetworkInterfaces(); en.hasMoreElements();) {
        NetworkInterface nif = en.nextElement();
        for (Enumeration<InetAddress> inet = nif.getInetAddresses(); inet.hasMoreElements();) {
          InetAddress ip = inet.nextElement();
          if (!ip.isLoopbackAddress()) {
            return ip.getHostAddress().toString();
          }
        }
      }
    } catch (SocketException ex) {
      ex.printStackTrace();
    }
    return null;
  }

  /**
   * Formats the hardware address of the interface that owns the local IPv4 address as uppercase,
   * colon-separated hex; for example, bytes 10 and -1 become "0A:FF". Any exception, including one
   * from a missing address or interface, is swallowed and null is returned.
   */
  public static String getMacAddress() {
    String strMacAddr = null;
    try {
      InetAddress ip = getLocalInetAddress();
      byte[] macBytes = NetworkInterface.getByInetAddress(ip).getHardwareAddress();
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < macBytes.length; i++) {
        if (i != 0) {
          buffer.append(':');
        }
        // & 0xFF turns a negative byte into 0–255; for example, -1 gives 255 and so "ff" instead
        // of a sign-extended "ffffffff".
        String hex = Integer.toHexString(macBytes[i] & 0xFF);
        // Pads single digits to two; for example, 10 gives "a", then "0a".
        if (hex.length() == 1) {
          hex = "0" + hex;
        }
        buffer.append(hex);
      }
      strMacAddr = buffer.toString().toUpperCase();
    } catch (Exception e) {
    }

    return strMacAddr;
  }

  /**
   * Placeholder that every MAC helper here returns on failure; getWifiMacAddress treats it as a
   * signal to try the next source.
   */
  private static String DEFAULTMACADDRESS = "02:00:00:00:00:00";
  /**
   * Tries WifiInfo first, then the wlan0 interface, then the interface of the first IPv4 address
   * on an up interface, then the shell. If all four give the placeholder, the result is the
   * four-letter string "null", not a null reference.
   */
  public static String getWifiMacAddress() {
    String address = getWifiInfoMacAddress();
    if (DEFAULTMACADDRESS.equals(address)) {
      address = getMacAddressFromWlan0();
      if (DEFAULTMACADDRESS.equals(address)) {
        address = getMacAddressFromGateway();
        if (DEFAULTMACADDRESS.equals(address)) {
          address = getMacAddressFromShell();
          if (DEFAULTMACADDRESS.equals(address)) {
            address = "null";
          }
        }
      }
    }
    return address;
  }

  /**
   * Falls back to the placeholder when the Wi-Fi service or connection info is missing or an
   * exception occurs. Otherwise it returns WifiInfo's value as is.
   */
  private static String getWifiInfoMacAddress(){
    try {
      WifiManager wifiManager = (WifiManager) ApplicationStatus.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      if (wifiManager != null) {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info != null) return info.getMacAddress();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return DEFAULTMACADDRESS;
  }

  /**
   * Reads the Wi-Fi interface name from the wifi.interface system property, then reads the address
   * file for that interface under /sys/class/net. A nonzero exit status, null output or empty
   * address gives the placeholder.
   */
  private static String getMacAddressFromShell() {
    String wifiName = null;
    ShellUtils.CommandResult result = ShellUtils.execCmd("getprop wifi.interface", false);
    if (result.result == 0) {
      wifiName = result.successMsg;
      if (wifiName != null) {
        ShellUtils.CommandResult resultName = ShellUtils.execCmd("cat /sys/class/net/" + wifiName + "/address", false);
        if (resultName.result == 0) {
          String macAddr = resultName.successMsg;
          if (macAddr != null && macAddr.length() > 0) {
            return macAddr;
          }
        }
      }
    }
    return DEFAULTMACADDRESS;
  }

  /**
   * Only the interface named wlan0, compared case-insensitively, is used. Any other name, or a
   * null or empty hardware address, gives the placeholder.
   */
  private static String getMacAddressFromWlan0() {
    try {
      Enumeration<NetworkInterface> listInterface = NetworkInterface.getNetworkInterfaces();
      // 遍历网络接口
      while (listInterface.hasMoreElements()) {
        NetworkInterface netInterface = listInterface.nextElement();
        if (netInterface != null) {
          if (netInterface.getName().equalsIgnoreCase("wlan0")) {
            // 获取
            byte[] buffer = netInterface.getHardwareAddress();
            if (buffer != null && buffer.length > 0) {
              StringBuilder macAddress = new StringBuilder();
              for (byte b : buffer) {
                // Appends lowercase two-digit hex and a colon per byte; for example, 0x0a and 0xff
                // build "0a:ff:". The return cuts the trailing colon, giving "0a:ff". Note this is
                // lowercase, unlike getMacAddress.
                macAddress.append(String.format("%02x:", b));
              }
              return macAddress.substring(0, macAddress.length() - 1);
            }
          }
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return DEFAULTMACADDRESS;
  }

  /**
   * Takes the interface that owns the address from getGatewayInetAddress and formats its hardware
   * address as lowercase colon-separated hex. Any failure gives the placeholder.
   */
  private static String getMacAddressFromGateway() {
    try {
      InetAddress address = getGatewayInetAddress();
      if (address != null){
        NetworkInterface netInterface = NetworkInterface.getByInetAddress(address);
        if (netInterface != null){
          // 获取
          byte[] buffer = netInterface.getHardwareAddress();
          if (buffer != null && buffer.length > 0) {
            StringBuilder macAddress = new StringBuilder();
            for (byte b : buffer) {
              macAddress.append(String.format("%02x:", b));
            }
            return macAddress.substring(0, macAddress.length() - 1);
          }
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return DEFAULTMACADDRESS;
  }

  /**
   * Works like getLocalInetAddress but skips interfaces that are not up. It returns the first
   * non-loopback address without ':' on an up interface, or null.
   */
  private static InetAddress getGatewayInetAddress() {
    try {
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
        NetworkInterface nif = en.nextElement();
        if (nif.isUp()){
          for (Enumeration<InetAddress> inet = nif.getInetAddresses(); inet.hasMoreElements();) {
            InetAddress ip = inet.nextElement();
            if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(':') < 0) {
              return ip;
            }
          }
        }
      }
    } catch (SocketException ex) {
      ex.printStackTrace();
    }
    return null;
  }

  /**
   * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when the
   * resource is absent, and the height then stays 0 pixels.
   */
  public static int getStatusBarHeight(Context context) {
    int statusBarHeight = 0;
    //获取status_bar_height资源的ID
    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      //根据资源ID获取响应的尺寸值
      statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
    }
    Log.i(TAG, "statusBarHeight=" + statusBarHeight);
    return statusBarHeight;
  }

}
