/*
 * Gets a one-shot device location through the AMap location client and reports the province, city
 * and district, or an error code, to the registered callback. startLocation checks the
 * fine-location permission first. On first use it builds the client, with a listener and
 * high-accuracy single-shot options, and then restarts it. The listener routes each outcome to
 * handleResult or notifyError, then stops and destroys the client, so the next startLocation after
 * a result builds a fresh client. Set the callback before startLocation, because results that
 * arrive with no callback are dropped.
 */
package com.alvonix.calendar.module.calendar.weather.location;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.alvonix.calendar.App;

public class LocationHelper {

    private static final String TAG = "LocationUtil";
    /**
     * Error codes passed to LocationCallback.onError. ERROR_NO_PERMISSION is sent both when the
     * runtime check fails and when the location result reports a permission failure.
     */
    public static final int ERROR_FAILED = 0x2001;
    public static final int ERROR_NO_PERMISSION = 0x2004;

    private AMapLocationClientOption option = null;
    private AMapLocationClient client = null;
    private AMapLocationListener listener;
    private LocationCallback callback;

    public void startLocation() {
        if (!hasPermission()) {
            //没有权限
            Log.d(TAG, "startLocation() -->> has no right");
            notifyError(ERROR_NO_PERMISSION);
        } else {
            // The client is null on first use and again after each result, because the listener
            // releases it.
            if (client == null) {
                initClient();
            }
            if (client != null) {
                // Stopping first means a call made while a request is running restarts that
                // request.
                stopLocation();
                client.startLocation();
            }
        }
    }

    private void initClient() {
        listener = new AMapLocationListener() {

            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    // Error code 0 means success. Any other code is logged and mapped to one of
                    // this class's two error types; only the permission-failure code becomes
                    // ERROR_NO_PERMISSION.
                    if (amapLocation.getErrorCode() == 0) {
                        handleResult(amapLocation);
                    } else {
                        Log.e(TAG, "onLocationChanged() -->> amapLocation.getErrorCode() = " + amapLocation.getErrorCode() + " ,errInfo:"
                                + amapLocation.getErrorInfo());
                        if (AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION == amapLocation.getErrorCode()) {
                            notifyError(ERROR_NO_PERMISSION);
                        } else {
                            notifyError(ERROR_FAILED);
                        }
                    }
                } else {
                    notifyError(ERROR_FAILED);
                }
                // Runs after success and failure alike. With once-location set no further result
                // follows, so the client is torn down.
                stopLocation();
                releaseClient();
            }
        };
        // Uses the application instance as context, so the client holds no activity.
        client = new AMapLocationClient(App.instance);
        //设置定位回调监听
        client.setLocationListener(listener);
        option = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Single-shot mode delivers one result per start, after which the listener releases the
        // client.
        option.setOnceLocation(true);
        // Address data is needed because handleResult reads province, city and district from the
        // result.
        option.setNeedAddress(true);
        //给定位客户端对象设置定位参数
        client.setLocationOption(option);
    }

    private void handleResult(AMapLocation amapLocation) {
        String province = amapLocation.getProvince();
        String city = amapLocation.getCity();
        String district = amapLocation.getDistrict();
        Log.i(TAG, "handleSuccessResult() -->> province = " + province + " city = " + city + " district = " + district + " type = " + amapLocation.getLocationType());
        if (callback != null) {
            callback.onLocated(province, city, district);
        }
    }

    private void notifyError(int type) {
        if (callback != null) {
            callback.onError(type);
        }
    }

    private void stopLocation() {
        client.stopLocation();
    }

    /**
     * Nulls all three fields so that startLocation's null check builds a new client next time.
     */
    private void releaseClient() {
        if (null != client) {
            client.onDestroy();
        }
        client = null;
        option = null;
        listener = null;
    }

    /**
     * Only ACCESS_FINE_LOCATION is checked, so a grant of coarse location alone counts as no
     * permission.
     */
    public boolean hasPermission() {
        return ContextCompat.checkSelfPermission(App.instance, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    /**
     * After each startLocation, one of these methods is called when a callback is set: onError
     * right away if permission is missing, or otherwise from the listener once the fix completes.
     */
    public interface LocationCallback {
        void onLocated(String province, String city, String district);

        void onError(int errorType);
    }
}
