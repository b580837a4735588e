/*
 * Holds a snapshot of the network state: addresses, type and wifi name as strings, plus four
 * connection flags. Each field is set on its own and nothing ties them together, so the flags are
 * not kept in step with each other or with networkType. Booleans start false and strings null.
 */
package com.letv.tracker.env;

/**
 * The network the device is on.
 */
public class Network {
    private String ipAddress;
    private String macAddress;
    private String networkType;
    private String wifiName;
    /**
     * Mobile, wifi and ethernet each have their own flag, so more than one can be true at once, or
     * none while networkAvaiable is true; nothing here checks this.
     */
    private boolean mobileConnected;
    private boolean networkAvaiable;
    private boolean wifiConnected;
    private boolean ethernetConnected;

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public boolean isMobileConnected() {
        return mobileConnected;
    }

    public void setMobileConnected(boolean mobileConnected) {
        this.mobileConnected = mobileConnected;
    }

    public boolean isNetworkAvaiable() {
        return networkAvaiable;
    }

    public void setNetworkAvaiable(boolean networkAvaiable) {
        this.networkAvaiable = networkAvaiable;
    }

    public boolean isWifiConnected() {
        return wifiConnected;
    }

    public void setWifiConnected(boolean wifiConnected) {
        this.wifiConnected = wifiConnected;
    }

    public boolean isEthernetConnected() {
        return ethernetConnected;
    }

    public void setEthernetConnected(boolean ethernetConnected) {
        this.ethernetConnected = ethernetConnected;
    }
}
