/*
 * Keeps one shared AMap location client that takes a single high-accuracy fix with address data
 * and caches its city and coordinates. Each successful fix also writes the city code and a
 * province_city_district string into BrowserSetting. Every callback, successful or not, is then
 * passed on to the registered listeners. Call init(context) before startRequestLocation(), since
 * the client exists only after init and each start is a no-op without it. destroyLocation()
 * releases the client and onDestroy() drops the context, so both are needed for a full teardown.
 */
package com.android.newsflow.location;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.newsflow.setting.BrowserSetting;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;

public class LocationManager {
    public static final String TAG = LocationManager.class.getSimpleName();

    /**
     * volatile is required for the double-checked locking in getInstance, so other threads never
     * see a partly built instance.
     */
    private static volatile LocationManager sInstance = null;
    public static LocationManager getInstance() {
        if (sInstance == null) {
            synchronized (LocationManager.class) {
                if (sInstance == null) {
                    sInstance = new LocationManager();
                }
            }
        }
        return sInstance;
    }

    private AMapLocationClient locationClient;
    /**
     * Held weakly so the singleton does not keep a Context alive; once it is collected, initClient
     * and startRequestLocation silently do nothing.
     */
    private WeakReference<Context> contextRef;
    private AMapLocationClientOption locationOption;
    /**
     * Iterated by the callback on each fix, so a listener must not register or unregister from
     * inside onLocationChanged, or the for-each loop throws ConcurrentModificationException.
     */
    private ArrayList<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
    /**
     * These cached values change only on a fix with error code 0; before the first one the numeric
     * fields read 0.
     */
    private String cityName;
    private String cityCode;
    private double latitude;
    private double longitude;
    private long time;
    private int locationType;

    /**
     * Creates a fresh client on every call, replacing any earlier one in locationClient.
     */
    public void init(Context context) {
        contextRef = new WeakReference<Context>(context);
        initClient();
    }

    /**
     * Does nothing if init was never called, the context was collected or destroyLocation ran. It
     * also logs the signing-certificate fingerprint on every start.
     */
    public void startRequestLocation() {
        if (contextRef != null && contextRef.get() != null && locationClient != null) {
            locationClient.startLocation();

            Log.e(TAG, "sHA1 : " + sHA1(contextRef.get()));
        }
    }

    private void initClient() {
        if (contextRef != null && contextRef.get() != null) {
            locationClient = new AMapLocationClient(contextRef.get());
            locationOption = createLocationOption();
            locationClient.setLocationOption(locationOption);

            locationClient.setLocationListener(locationListener);
        }
    }

    /**
     * After this, startRequestLocation is a no-op until init runs again.
     */
    public void destroyLocation() {
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * setOnceLocation(true) makes each start yield a single fix, and setNeedAddress(true) is what
     * fills getCity, getProvince and getDistrict. The HTTP protocol is set through a static
     * method, so it applies to every AMap client in the process, not just this option.
     */
    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(false);
        option.setHttpTimeOut(30000);
        option.setInterval(2000);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        option.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        option.setSensorEnable(false);
        option.setWifiScan(false);
        option.setLocationCacheEnable(true);
        return option;
    }

    /**
     * Runs on each fix the client reports and updates the cache only when the error code is 0. It
     * still forwards null and failed locations to listeners, so they must check both themselves.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            Log.d(TAG, "onLocationChanged location :" + location);

            if (location != null) {
                if (location.getErrorCode() == 0) {
                    cityName = location.getCity();
                    cityCode = location.getAdCode();
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    time = location.getTime();
                    locationType = location.getLocationType();

                    String province = location.getProvince();
                    // Stays empty when the city or the province is missing, and that empty value
                    // is then stored in the setting.
                    String provinceCityDistrict = "";
                    if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(province)) {
                        String district = location.getDistrict();
                        StringBuilder sb = new StringBuilder();
                        // Example: province "P", city "C", district "D" gives "P_C_D". The
                        // district is not checked, so an empty district gives "P_C_".
                        sb.append(province).append("_").append(cityName);
                        sb.append("_").append(district);
                        provinceCityDistrict = sb.toString();
                    }

                    BrowserSetting.getInstance().setCityCode(cityCode);
                    // Writes only when the value differs, which avoids rewriting an unchanged
                    // setting on every fix.
                    if (!BrowserSetting.getInstance().getLOCATION_PROVINCE_CITY_DISTRICT2().equals(provinceCityDistrict)) {
                        BrowserSetting.getInstance().setLOCATION_PROVINCE_CITY_DISTRICT2(provinceCityDistrict);
                    }
                    Log.i(TAG, "onLocationChanged ->mCityCode = " + cityCode + "; mCityName = " + cityName);
                } else {
                    Log.i(TAG, "onLocationChanged getErrorCode" + location.getErrorCode() + ";getErrorInfo" + location.getErrorInfo());
                }
            } else {
                Log.i(TAG, "onLocationChanged location = null ");
            }

            for (AMapLocationListener listener : listeners) {
                listener.onLocationChanged(location);
            }
        }
    };

    public void registLocationListener(AMapLocationListener listener) {
        if (listeners != null) {
            listeners.add(listener);
        }
    }

    public void unRegistLocationListener(AMapLocationListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Takes the SHA-1 of the first signing certificate and returns it as uppercase hex bytes
     * joined by colons. For example, bytes 0x0A and 0xFF give "0A:FF". It returns null if the
     * package lookup or the digest algorithm fails.
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                // Pads one-digit hex so each byte is always two characters; 0x0A would otherwise
                // print as "A".
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            // Drops the trailing colon, so a 20-byte SHA-1 gives 59 characters.
            return result.substring(0, result.length()-1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clears only the context; the client keeps running until destroyLocation is called.
     */
    public void onDestroy() {
        contextRef = null;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }

    /**
     * Returns the AMap location type from the last successful fix, or 0 before one.
     */
    public int getType() {
        return locationType;
    }
}
