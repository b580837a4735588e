package com.amap.api.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AMap's location client. There is no AMap location service here: the position is
 * read from a setting, the shared preferences "amap_location" (keys country, province, city,
 * district, adcode, citycode, latitude, longitude), with Beijing's Dongcheng district as its
 * default. It is delivered on the main thread: once, or every interval until stopLocation.
 */
public class AMapLocationClient {
    public static final String SETTINGS = "amap_location";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                // Every delivery succeeds: the error code stays LOCATION_SUCCESS, so listeners
                // never get the failure codes AMap reports for a missing permission or a failed
                // fix.
                listener.onLocationChanged(readSetting(context));
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(deliver);
        started = true;
        handler.post(deliver);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** The position of the setting. */
    public static AMapLocation readSetting(Context context) {
        // A helper of this stub that AMap's client lacks; PoiSearch also reads it. A stored
        // latitude or longitude that is not a number makes Double.parseDouble throw.
        SharedPreferences prefs = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        AMapLocation location = new AMapLocation("lbs");
        location.setCountry(prefs.getString("country", "中国"));
        location.setProvince(prefs.getString("province", "北京市"));
        location.setCity(prefs.getString("city", "北京市"));
        location.setDistrict(prefs.getString("district", "东城区"));
        location.setAdCode(prefs.getString("adcode", "110101"));
        location.setCityCode(prefs.getString("citycode", "010"));
        location.setLatitude(Double.parseDouble(prefs.getString("latitude", "39.928353")));
        location.setLongitude(Double.parseDouble(prefs.getString("longitude", "116.416357")));
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
