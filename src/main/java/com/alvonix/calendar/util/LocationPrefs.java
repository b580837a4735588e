/*
 * Caches the last province, city and district in SharedPrefs with the time they were stored, and
 * treats the entry as valid for one hour. saveLocation writes only once the entry has expired and
 * only if all three parts are non-empty, so a fresh entry is never overwritten within the hour.
 * Each getter returns an empty string once the entry has expired.
 */
package com.alvonix.calendar.util;

import android.text.TextUtils;

public class LocationPrefs {

    private static final String KEY_PROVINCE = "location_province";
    private static final String KEY_CITY = "location_city";
    private static final String KEY_DISTRICT = "location_district";
    private static final String KEY_LAST_TIME = "location_lastTime";

    private static final long LOCATION_EXPIRY_MS = 1000 * 60 * 60;

    public static void saveLocation(String province, String city, String district) {
        if (isLocationExpired()) {
            if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
                SharedPrefs.put(KEY_PROVINCE, province);
                SharedPrefs.put(KEY_CITY, city);
                SharedPrefs.put(KEY_DISTRICT, district);
                SharedPrefs.put(KEY_LAST_TIME, System.currentTimeMillis());
            }
        }
    }

    public static boolean isLocationExpired() {
        long lastTime = SharedPrefs.getLong(KEY_LAST_TIME, 0L);
        long now = System.currentTimeMillis();
        // A missing timestamp reads as 0 and counts as expired; an entry saved at time t stays
        // valid through t + 3,600,000 ms inclusive.
        return lastTime <= 0 || lastTime + LOCATION_EXPIRY_MS < now;
    }

    public static String getProvince() {
        return isLocationExpired() ? "" : SharedPrefs.getString(KEY_PROVINCE, "");
    }

    public static String getCity() {
        return isLocationExpired() ? "" : SharedPrefs.getString(KEY_CITY, "");
    }

    public static String getDistrict() {
        return isLocationExpired() ? "" : SharedPrefs.getString(KEY_DISTRICT, "");
    }
}
