/*
 * Backs the lock screen activity with two independent requests, both run on the io scheduler and
 * observed on the main thread, with their disposables kept by the base presenter. requestLockInfo
 * stores a good lock page in DataManager and always asks the screen to refresh, so the screen
 * renders whatever page is stored. Weather needs a place first: startLocation resolves it, then
 * loadWeather fetches the forecast. The screen then receives the formatted temperature,
 * description, icon and place name.
 */
package com.alvonix.calendar.module.lock;

import android.text.TextUtils;

import com.alvonix.calendar.App;
import com.alvonix.calendar.DataManager;
import com.alvonix.calendar.R;
import com.alvonix.calendar.bean.LockInfo;
import com.alvonix.calendar.module.base.BPresent;
import com.alvonix.calendar.module.calendar.weather.ApkInstaller;
import com.alvonix.calendar.module.calendar.weather.WeatherCodes;
import com.alvonix.calendar.module.calendar.weather.home.WeatherDetailDTO;
import com.alvonix.calendar.module.calendar.weather.location.LocationHelper;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.util.DeviceUtil;
import com.umeng.analytics.AnalyticsConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Lock screen data: the lock page (wallpaper, news or fortune) fetched again on request, and the
 * weather where the phone is.
 */
public class LockScreenPresenter extends BPresent<LockScreenActivity> {

    /**
     * Fetches the lock page; the screen then shows it, or the one fetched before when the request
     * fails.
     */
    public void requestLockInfo() {
        // The request carries the device IMEI, the app's version code and the analytics channel.
        addDisposable(ApiClient.createSearchApi()
                .getLockPage(DeviceUtil.getIMEI(), AppUtils.getVersionCode(App.instance), AnalyticsConfig.getChannel(App.instance))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<LockInfo>>() {
                    @Override
                    public void accept(Result<LockInfo> result) throws Exception {
                        // A failed result, or one without data, leaves the stored page as it was,
                        // so the screen falls back to the earlier page.
                        if (result.isOk() && result.getData() != null) {
                            DataManager.getInstance().lockInfo = result.getData();
                        }
                        // The screen may be gone by the time the response arrives, so it is
                        // checked before every call.
                        if (getV() != null) {
                            getV().refreshContent();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Errors also trigger a refresh, so the screen still renders from the
                        // stored page.
                        if (getV() != null) {
                            getV().refreshContent();
                        }
                    }
                }));
    }

    public boolean hasLocationPermission() {
        return new LocationHelper().hasPermission();
    }

    public void startLocation() {
        // A new helper is made on each call. Location errors are ignored, so no weather is shown
        // when locating fails.
        LocationHelper helper = new LocationHelper();
        helper.setCallback(new LocationHelper.LocationCallback() {
            @Override
            public void onLocated(String province, String city, String district) {
                loadWeather(province, city, district);
            }

            @Override
            public void onError(int errorType) {
            }
        });
        helper.startLocation();
    }

    private void loadWeather(String province, final String city, final String district) {
        // Without a province and a city there is nothing to query, so no request is made.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            return;
        }
        addDisposable(ApiClient.createLiveApi().getWeatherForecast(province, city, district)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<WeatherDetailDTO>>() {
                    @Override
                    public void accept(Result<WeatherDetailDTO> result) throws Exception {
                        WeatherDetailDTO weather = result.getData();
                        if (!result.isOk() || weather == null || getV() == null) {
                            return;
                        }
                        // Sunrise and sunset come from the astro block when present, otherwise
                        // null is passed for both. Only a result of 1 counts as daytime, and that
                        // flag picks the icon for the weather code.
                        boolean daytime = ApkInstaller.isDaytime(weather.astro != null ? weather.astro.sunrise : null,
                                weather.astro != null ? weather.astro.sunset : null) == 1;
                        int icon = WeatherCodes.getIconForDaytime(WeatherCodes.getWeatherCode(weather.weathercon), daytime);
                        // The place label prefers the district and falls back to the city when the
                        // district is empty.
                        getV().showWeather(getV().getString(R.string.weather_some_du, weather.temperature),
                                weather.weathercondesc, icon, TextUtils.isEmpty(district) ? city : district);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }
}
