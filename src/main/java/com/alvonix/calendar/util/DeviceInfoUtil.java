/*
 * Reads device details: it checks a phone-number pattern, asks the telephony service for the line
 * number and finds a MAC address through a chain of lookups. getMacAddress tries the Wi-Fi
 * service, then the interface named wlan0, then the interface owning the first non-loopback IPv4
 * address, then shell commands. It moves to the next lookup whenever the current one yields
 * 02:00:00:00:00:00, which every lookup also returns on failure. System services are fetched from
 * App.instance.
 */
package com.alvonix.calendar.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.alvonix.calendar.App;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.regex.Pattern;

/**
 * 设备方面的信息获取工具
 */
public class DeviceInfoUtil {
    /**
     * An optional +86, then a 1 and exactly ten more digits; the anchors reject anything longer or
     * shorter.
     */
    private static final String PHONE_REGEX = "^(?:\\+86)?1\\d{10}$";

    /**
     * 验证手机号码是否合法，支持+86
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        return matchesRegex(PHONE_REGEX, phoneNumber);
    }

    private static boolean matchesRegex(String regex, String str) {
        // Pattern.matches compiles the pattern on every call and needs the whole string to match;
        // a null string throws.
        return Pattern.matches(regex, str);
    }

    public static String getPhoneNumber() {
        TelephonyManager telephonyManager = (TelephonyManager) App.instance.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getLine1Number();
    }

    public static String getMacAddress() {
        final String MATCH_MAC = "02:00:00:00:00:00";
        String macAddress = getWifiMacAddress();
        // A fallback runs only after the sentinel; a null from the Wi-Fi step is not equal to it,
        // so null is returned without trying the other lookups.
        if (MATCH_MAC.equals(macAddress)) {
            macAddress = getMacFromNetworkInterface();
            if (MATCH_MAC.equals(macAddress)) {
                macAddress = getMacFromLocalAddress();
                if (MATCH_MAC.equals(macAddress)) {
                    macAddress = getMacFromShell();
                    if (MATCH_MAC.equals(macAddress)) {
                        // The four-character string "null", not a null reference, marks that all
                        // four lookups failed.
                        macAddress = "null";
                    }
                }
            }
        }
        return macAddress;
    }

    private static String getWifiMacAddress() {
        try {
            WifiManager wifiMan = (WifiManager) App.instance.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = null;
            if (null != wifiMan) {
                wifiInfo = wifiMan.getConnectionInfo();
                if (null != wifiInfo) {
                    String macAddress = wifiInfo.getMacAddress();
                    return macAddress;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the service or the connection info is missing or a call threw, which sends
        // the caller on to the next lookup.
        return "02:00:00:00:00:00";
    }

    private static String getMacFromShell() {
        ShellUtil.ShellResult shellResult;
        // The first command gives the Wi-Fi interface name, which becomes a path segment of the
        // second command; both must report result 0, and the address must be non-empty.
        shellResult = ShellUtil.exec("getprop wifi.interface", false);
        if (shellResult.result == 0) {
            String name = shellResult.successMsg;
            if (name != null) {
                shellResult = ShellUtil.exec("cat /sys/class/net/" + name + "/address", false);
                if (shellResult.result == 0) {
                    String address = shellResult.successMsg;
                    if (address != null && address.length() > 0) {
                        return address;
                    }
                }
            }
        }

        return "02:00:00:00:00:00";
    }

    private static String getMacFromNetworkInterface() {
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                NetworkInterface nif = enumeration.nextElement();
                if (nif == null) {
                    continue;
                }
                // Only wlan0 counts; a wlan0 entry with no hardware address is skipped and the
                // scan goes on.
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null || macBytes.length <= 0) {
                        continue;
                    }
                    StringBuilder mac = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two lowercase hex digits and a colon, so six bytes
                        // give 18 characters, trimmed to 17 by dropping the trailing colon.
                        mac.append(String.format("%02x:", b));
                    }

                    return mac.substring(0, mac.length() - 1);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    private static String getMacFromLocalAddress() {
        try {
            // Uses whatever interface owns the first non-loopback IPv4 address, which need not be
            // wlan0.
            InetAddress ia = getInetAddress();
            if (ia != null) {
                NetworkInterface networkInterface = NetworkInterface.getByInetAddress(ia);
                if (networkInterface != null) {
                    byte[] macBytes = networkInterface.getHardwareAddress();
                    StringBuilder mac = new StringBuilder();
                    if (macBytes != null && macBytes.length > 0) {
                        for (byte b : macBytes) {
                            mac.append(String.format("%02x:", b));
                        }

                        return mac.substring(0, mac.length() - 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * 获取InetAddress信息
     *
     * @return InetAddress 信息，如果未获取到，则为null
     */
    private static InetAddress getInetAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface ni = en.nextElement();
                // Only interfaces that are up are searched, in enumeration order; the first
                // address whose text has no colon, meaning IPv4, is taken.
                if (ni.isUp()) {
                    Enumeration<InetAddress> enAddress = ni.getInetAddresses();
                    while (enAddress.hasMoreElements()) {
                        InetAddress inetAddress = enAddress.nextElement();
                        if (!inetAddress.isLoopbackAddress()
                                && inetAddress.getHostAddress().indexOf(':') < 0) {
                            return inetAddress;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // null when nothing qualifies or the enumeration throws SocketException; the caller then
        // returns the sentinel.
        return null;
    }
}
