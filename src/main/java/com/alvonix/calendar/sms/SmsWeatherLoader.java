/*
 * Shows the weather for one city at one time in a caller-supplied icon, text and container, hiding
 * the container whenever nothing can be shown. Results are cached in SharedPrefs for 30 minutes,
 * keyed by the hash of the city name followed by the time in seconds, as
 * "type_description_code_savedMillis". On a miss it geocodes the city name with an AMap POI search
 * and passes the first hit's province, city, district and address to WeatherHelper. It caches what
 * comes back, failures included, storing them as type 0 so the container stays hidden without
 * another request until the entry expires.
 */
package com.alvonix.calendar.sms;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.alvonix.calendar.module.calendar.weather.WeatherCodes;
import com.alvonix.calendar.module.calendar.weather.WeatherHelper;
import com.alvonix.calendar.util.SharedPrefs;

import java.util.ArrayList;

public class SmsWeatherLoader {

    public static final String TAG = "SmsWeatherHelper";

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, compared against the wall-clock millis saved with each entry.
     */
    private static final int CACHE_EXPIRE_MS = 30 * 60 * 1000;

    private ImageView mWeatherIcon;
    private TextView mWeatherText;
    private Context mContext;
    private ViewGroup mContainer;
    private String cityName;
    /**
     * Event time in seconds; it is part of the cache key and is passed on to WeatherHelper.
     */
    private long time;

    /**
     * Sets the fields that the later async callbacks read, so each loader serves one request. t is
     * in milliseconds, so 90,500 becomes 90.
     */
    public void showWeather(ImageView icon, TextView text, String cityN, Context context, ViewGroup container, long t) {
        mWeatherIcon = icon;
        mWeatherText = text;
        mContext = context;
        mContainer = container;
        time = t / 1000;
        cityName = cityN;

        loadFromCache();
    }

    public void setContext(Context context) {
        mContext = context;
    }

    private void hideWeather() {
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
        }
    }

    private void showWeatherView() {
        if (mContainer != null) {
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * needNet stays true unless a fresh, well-formed entry is found, so a missing, malformed or
     * stale entry falls through to loadAddress.
     */
    private void loadFromCache() {
        boolean needNet = true;

        if (TextUtils.isEmpty(cityName)) {
            hideWeather();
        } else {
            StringBuffer sb = new StringBuffer(cityName).append(time);
            // Key example: city "Hangzhou" with time 90 gives the string "Hangzhou90", stored
            // under Integer.toString of its hashCode; saveCache builds the same key.
            String key = Integer.toString(sb.toString().hashCode());

            String data = SharedPrefs.getString(key, "");
            if (!TextUtils.isEmpty(data) && data.contains("_")) {
                try {
                    String[] arr = data.split("_");
                    // Exactly four parts are required, so a description that itself contains "_"
                    // splits into more parts and the entry is treated as a miss.
                    if (arr.length == 4) {
                        int type = Integer.parseInt(arr[0]);
                        String des = arr[1];
                        int code = Integer.parseInt(arr[2]);
                        // This local is the save timestamp read from the entry, and it shadows the
                        // event-time field.
                        long time = Long.parseLong(arr[3]);
                        long cur = System.currentTimeMillis();
                        // Only a fresh cache entry is shown; an expired one is reloaded from the network
                        if (cur - time < CACHE_EXPIRE_MS) {
                            needNet = false;
                            // Type 1 marks a stored successful lookup; type 0 is a cached failure,
                            // which hides the view without a network call.
                            if (type == 1) {
                                // The icon is rebuilt from the stored weather code, since only the
                                // code is cached.
                                int icon = WeatherCodes.getTrafficIcon(code);
                                if (!TextUtils.isEmpty(des)) {
                                    showWeatherView();
                                    mWeatherIcon.setImageResource(icon);
                                    mWeatherText.setText(des);
                                } else {
                                    hideWeather();
                                }
                            } else {
                                hideWeather();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Log.i(TAG, "getDataFromCache() -->> cityName = " + cityName + "netFlag = " + needNet);
            if (needNet) {
                loadAddress(cityName);
            }
        }
    }

    /**
     * Public and callable directly; an empty name just hides the container. Only the first of up
     * to ten results on page 0 is used.
     */
    public void loadAddress(String cityName) {
        Log.i(TAG, "loadAddress() -->> cityName = " + cityName);
        if (TextUtils.isEmpty(cityName)) {
            hideWeather();
        } else {
            PoiSearch.Query query = new PoiSearch.Query(cityName, "", "");
            query.setPageSize(10);
            query.setPageNum(0);
            PoiSearch poiSearch = new PoiSearch(mContext, query);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult result, int rCode) {
                    Log.i(TAG, "loadAddress() -->> onPoiSearched() -->> rCode = " + rCode);
                    // Any other result code, an empty POI list, or a POI lacking a province or
                    // city hides the container and caches nothing.
                    if (rCode == 1000) {
                        ArrayList<PoiItem> pois = result.getPois();
                        if (pois != null && pois.size() > 0) {
                            PoiItem poi = pois.get(0);
                            String poiName = poi.getTitle();
                            LatLonPoint latLonPoint = poi.getLatLonPoint();
                            // The POI's own city name is sent on, not the searched text.
                            String cityName = poi.getCityName();
                            double latitude = latLonPoint.getLatitude();
                            double longitude = latLonPoint.getLongitude();
                            String provinceName = poi.getProvinceName();
                            String adName = poi.getAdName();
                            String address = poi.getSnippet();
                            Log.i(TAG, "loadAddress() -->> onPoiSearched() -->> provinceName = " + provinceName + " cityName = " + cityName + " adName = " + adName);
                            if (!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName)) {
                                loadWeather(provinceName, cityName, adName, address);
                            } else {
                                hideWeather();
                            }
                        } else {
                            hideWeather();
                        }
                    } else {
                        hideWeather();
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {
                    Log.i(TAG, "loadAddress() -->> onPoiSearched() -->> i = " + i);
                }
            });
            poiSearch.searchPOIAsyn();
        }
    }

    private void loadWeather(String province, String city, String district, String address) {
        final WeatherHelper weatherHelper = new WeatherHelper();
        weatherHelper.setListener(new WeatherHelper.WeatherListener() {
            @Override
            public void onWeatherLoaded(String tem, int iconRes, String des) {
                Log.i(TAG, "loadWeather() -->> onSuccess() -->> tem = " + tem);
                // A non-empty temperature is shown but is cached only when the helper has a
                // weather code other than -1; otherwise the next call searches again.
                if (!TextUtils.isEmpty(tem)) {
                    showWeatherView();
                    mWeatherIcon.setImageResource(iconRes);
                    mWeatherText.setText(tem);
                    if (weatherHelper.getWeatherCode() != -1) {
                        saveCache(tem, weatherHelper.getWeatherCode(), true);
                    }
                } else {
                    hideWeather();
                    // An empty result is cached as a failure, so repeat calls within 30 minutes
                    // stay hidden without a request.
                    saveCache("", -1, false);
                }
            }

            @Override
            public void onWeatherError() {
                Log.i(TAG, "loadWeather() -->> onFailure() ");
                hideWeather();
                saveCache("", -1, false);
            }
        });
        weatherHelper.loadWeatherFromSelfServer2(province, city, district, address, true, time);
    }

    // type to indicate cache valid
    private void saveCache(String des, int code, boolean valid) {
        // Same key as loadFromCache, hashed at the put below. A valid save of "25°" with code 3
        // stores "1_25°_3_" followed by the current millis, and a failure stores "0_0_0_" followed
        // by the millis.
        StringBuffer sb = new StringBuffer(cityName).append(time);
        String key = sb.toString();
        String value;
        if (valid) {
            sb = new StringBuffer();
            sb.append(1).append("_");
            sb.append(des).append("_");
            sb.append(code).append("_");
            sb.append(System.currentTimeMillis());
            value = sb.toString();
        } else {
            sb = new StringBuffer();
            sb.append(0).append("_");
            sb.append(0).append("_");
            sb.append(0).append("_");
            sb.append(System.currentTimeMillis());
            value = sb.toString();
        }
        Log.i(TAG, "saveData() -->> key = " + key + " value = " + value);
        SharedPrefs.put(Integer.toString(key.hashCode()), value);
    }
}
