/*
 * Loads weather data for WeatherHomeFragment and decides, from network state, cache age and caller
 * flags, whether to show cached data, clear the display or fetch again. loadData and loadHumidity
 * run API requests on the io scheduler and deliver results to the attached view on the main
 * thread, registering each subscription through addDisposable. refreshWeather and showCachedDetail
 * read the entry at the view's index from WeatherDataManager's list. An expired or forced entry
 * goes through loadData, whose success callback calls refreshUI.
 */
package com.alvonix.calendar.module.calendar.weather.home;

import android.text.TextUtils;
import android.util.Log;

import com.alvonix.calendar.App;
import com.alvonix.calendar.module.base.BasePresenter;
import com.alvonix.calendar.module.calendar.weather.ApkInstaller;
import com.alvonix.calendar.module.calendar.weather.location.WeatherDataManager;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.NetworkUtil2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class WeatherHomePresenter extends BasePresenter<WeatherHomeFragment> {
    private static final String TAG = "WeatherHomePresenter";

    /**
     * Keys of forecast requests in flight, so the same place is not fetched twice at once. Each
     * key is removed on success or error.
     */
    private ArrayList<String> pendingRequests = new ArrayList<>();

    public void loadData(String province, String city, String country) {
        Log.d(TAG, "loadData() -->> province = " + province + " city = " + city + " country = " + country);
        // A missing city or province skips the request. An empty or null country still forms a
        // key, such as "P_C_" or "P_C_null".
        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(province)) {
            return;
        }

        String key = province + "_" + city + "_" + country;
        if (pendingRequests.contains(key)) {
            return;
        }

        pendingRequests.add(key);

        addDisposable(
                ApiClient.createLiveApi()
                        .getWeatherForecast(province, city, country)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Result<WeatherDetailDTO>>() {
                            @Override
                            public void accept(Result<WeatherDetailDTO> result) throws Exception {
                                // Removed before refreshUI, so the place can be requested again
                                // even if the view throws.
                                pendingRequests.remove(key);
                                WeatherDetailDTO dto = result.getData();
                                getView().refreshUI(dto);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                pendingRequests.remove(key);
                                throwable.printStackTrace();
                            }
                        })
        );
    }

    public void loadHumidity(String province, String city, String country, String area) {
        // Unlike loadData this has no de-duplication, so repeated calls each start their own
        // request.
        addDisposable(ApiClient.createShopApi().getWeatherInfo(province, city, country, area)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<HumidityEntity>>() {
                    @Override
                    public void accept(Result<HumidityEntity> result) throws Exception {
                        HumidityEntity entity = result.getData();
                        Log.d(TAG, "loadHumidityData() -->> accept() -->> entity = " + entity);
                        getView().setHumidityInfo(entity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the view is told to clear humidity. The cast fixes which
                        // setHumidityInfo overload a null argument resolves to.
                        getView().setHumidityInfo((HumidityEntity) null);
                        throwable.printStackTrace();
                    }
                }));
    }

    public void refreshWeather(boolean apiRefresh, boolean loadWeatherFailed, boolean showDataCache) {
        List<WeatherDetailDTO> weatherList = WeatherDataManager.getInstance().getWeatherList();
        // An index past the end of the list makes the call do nothing, leaving the current UI as
        // it is.
        if (getView().getIndex() < weatherList.size()) {
            WeatherDetailDTO detailDTO = weatherList.get(getView().getIndex());
            boolean isExpired = isDataExpired(detailDTO);
            // False only when showDataCache is set and the view asks to skip the cache. For
            // example, showDataCache=false gives true no matter what shouldSkipCache returns.
            boolean showCache = !(showDataCache && getView().shouldSkipCache());
            // Offline, the no-network state appears only when the previous load failed. A fresh
            // entry is shown if showCache allows it, an expired entry clears the UI, and a fresh
            // entry with showCache false leaves the UI untouched.
            if (!NetworkUtil2.isNetworkAvailable()) {
                if (loadWeatherFailed) {
                    getView().showErrorState(WeatherCodes.STATE_CODE_4); // no network
                }
                if (!isExpired && showCache) {
                    getView().refreshUI(detailDTO);
                } else if (isExpired) {
                    getView().refreshUI(null);
                }
            } else {
                if (detailDTO == null) {
                    getView().refreshUI(null);
                } else if (apiRefresh || isExpired) {
                    loadData(detailDTO.province, detailDTO.city, detailDTO.county);
                } else {
                    if (showCache) {
                        getView().refreshUI(detailDTO);
                    }
                }
            }
        }
    }

    /**
     * A missing entry counts as expired; refreshWeather shows null for it, online or offline,
     * since there is no place to fetch.
     */
    public boolean isDataExpired(WeatherDetailDTO detailDTO) {
        return detailDTO != null ? ApkInstaller.isExpired(detailDTO.servertime) : true;
    }

    /**
     * Shows the stored entry at the view's index regardless of expiry or network state, passing a
     * null entry straight through.
     */
    public void showCachedDetail() {
        List<WeatherDetailDTO> weatherList = WeatherDataManager.getInstance().getWeatherList();
        if (getView().getIndex() < weatherList.size()) {
            WeatherDetailDTO detailDTO = weatherList.get(getView().getIndex());
            getView().refreshUI(detailDTO);
        }
    }

}
