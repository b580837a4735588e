/*
 * Holds weather state shared by every caller in static fields and loads current weather over the
 * network for a listener. setWeatherDetail stores a detail record, derives the day length from its
 * sunrise and sunset, and builds a date-to-weather map that getWeatherForDate reads for calendar
 * cells. Each instance owns a listener, a last icon-mode weather code and a CompositeDisposable.
 * Its three load methods send a location request and report a temperature, icon resource and tip,
 * or an error, through that listener. getMoonIconRes maps a moon phase number to a drawable.
 */
package com.alvonix.calendar.module.calendar.weather;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.alvonix.calendar.App;
import com.alvonix.calendar.R;
import com.alvonix.calendar.module.calendar.month.MCalendar;
import com.alvonix.calendar.module.calendar.month.MonthView;
import com.alvonix.calendar.module.calendar.weather.home.HumidityEntity;
import com.alvonix.calendar.module.calendar.weather.home.WeatherDetailDTO;
import com.alvonix.calendar.network.ApiClient;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.util.AppLog;
import com.alvonix.calendar.util.AppUtils;
import com.alvonix.calendar.util.DateUtils3;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeatherHelper {
    /**
     * Collects the Rx subscriptions of the two self-server loads; stays null until the first such
     * load calls addDisposable.
     */
    private CompositeDisposable mCompositeDisposable;
    private static final String TAG = "WeatherHelper";
    /**
     * Per-instance callback target; it is read when a response arrives, so replacing it
     * mid-request redirects that result.
     */
    WeatherListener listener;
    /**
     * Static, so one forecast is shared by all instances and cleared for all by
     * clearDailyForecast.
     */
    private static WeatherDetailDTO.DailyDTO dailyForecast;//每日数据
    /**
     * Keys are the raw date strings from weathercon, so getWeatherForDate must format its lookup
     * key the same way to get a match.
     */
    private static Map<String, String> weatherByDate;//日期对应的天气
    private static WeatherDetailDTO weatherDetail;//天气详情
    private static HumidityEntity humidity;
    /**
     * Stays 0 until setWeatherDetail runs with a non-null detail.
     */
    private static int dayLength;
    /**
     * Starts at -1 and only changes after an icon-mode load in loadWeatherFromSelfServer2, so
     * getWeatherCode returns -1 before that.
     */
    private int weatherCode = -1;
    /**
     * Held statically, so the view stays referenced until clearMonthView is called.
     */
    private static MonthView monthView;
    private static String cityName;

    /**
     * 获取未来日期的天气
     *
     * @return 通过日期映射的对应天气；数据不可用时返回空字符串，日期不在映射中时返回null
     */
    public static String getWeatherForDate(MCalendar day) {
        String weatherString ="";
        //检查@{@link #dailyForecast} weathercon中保存的数据是否包含对应日期。
        if (day != null && WeatherHelper.dailyForecast != null && weatherByDate != null && weatherByDate.size() > 0) {
            // MCalendar's month is converted to Calendar's zero-based month by subtracting one, so
            // a month of 3 is set as 2.
            int checkDay = day.getDay();
            int checkMonth = day.getMonth() - 1;
            // getInstance starts from the current instant and is lenient by default, so an
            // out-of-range day such as 31 in a 30-day month rolls into the next month rather than
            // throwing.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, day.getYear());
            //Calendar MONTH从0开始
            calendar.set(Calendar.MONTH, checkMonth);
            calendar.set(Calendar.DAY_OF_MONTH, checkDay);
            // The lookup key uses the yyyy-MM-dd pattern; a forecast whose dates use any other
            // format never matches, and the lookup yields null.
            String dayCheck = DateUtils3.formatCalendar(calendar, "yyyy-MM-dd");
            weatherString = weatherByDate.get(dayCheck);
        }
        return weatherString;
    }

    /**
     * Always replaces the map with a new, empty one, even when the forecast is null, so an earlier
     * forecast's dates never survive a new call.
     */
    public static void setDailyForecast(WeatherDetailDTO.DailyDTO dailyForecast) {
        WeatherHelper.dailyForecast = dailyForecast;
        weatherByDate = new HashMap<>();
        if (WeatherHelper.dailyForecast != null && dailyForecast.weathercon != null && dailyForecast.weathercon.size() > 0) {
            for (WeatherDetailDTO.DailyDTO.WeatherconDTOX weatherconDTOX : dailyForecast.weathercon) {
                String date = weatherconDTOX.date;
                String weatherString = weatherconDTOX.value;
                // Entries without a date are skipped; when two entries share a date, the later one
                // overwrites the earlier.
                if (!TextUtils.isEmpty(date)) {
                    weatherByDate.put(date, weatherString);
                }
            }
        }
    }

    /**
     * Storing null clears only the detail; the day length and date map keep their earlier values.
     */
    public static void setWeatherDetail(WeatherDetailDTO weatherDetail) {
        WeatherHelper.weatherDetail = weatherDetail;
        if (weatherDetail != null) {
            // astro is read without a null check, so a detail lacking it throws here, before the
            // forecast map is rebuilt.
            setDayLength(ApkInstaller.computeDayLength(weatherDetail.astro.sunrise, weatherDetail.astro.sunset));
            setDailyForecast(weatherDetail.daily);
        }
    }

    public static WeatherDetailDTO getWeatherDetail() {
        return WeatherHelper.weatherDetail;
    }

    /**
     * After this, getWeatherForDate returns "" because its null checks fail, until
     * setDailyForecast runs again.
     */
    public static void clearDailyForecast() {
        WeatherHelper.dailyForecast = null;
        if(weatherByDate != null) {
            weatherByDate.clear();
            weatherByDate = null;
        }
    }

    /**
     * Value produced by computeDayLength from the last non-null detail.
     */
    public static int getDayLength() {
        return dayLength;
    }

    private static void setDayLength(int dayLength) {
        WeatherHelper.dayLength = dayLength;
    }

    /**
     * Stored as given; nothing in this class reads it apart from getHumidity.
     */
    public static void setHumidity(HumidityEntity humidity) {
       WeatherHelper.humidity = humidity;
    }

    public static HumidityEntity getHumidity() {
        return WeatherHelper.humidity;
    }

    public static MonthView getMonthView() {
        return monthView;
    }

    /**
     * The view is kept in a static field, so it is shared by every caller that reads getMonthView.
     */
    public static void setMonthView(MonthView monthView) {
        WeatherHelper.monthView = monthView;
    }

    public static void clearMonthView() {
        WeatherHelper.monthView = null;
    }

    public static String getCityName() {
        return cityName;
    }

    /**
     * Stored as given and shared statically; this class does not validate it.
     */
    public static void setCityName(String cityName) {
        WeatherHelper.cityName = cityName;
    }

    /**
     * Callbacks report either a loaded temperature, icon resource and tip, or a bare error with no
     * cause attached.
     */
    public interface WeatherListener {

        /**
         * 加载天气成功
         *
         * @param weatherString 温度
         * @param weatherCode   天气图标资源
         * @param weatherTip    天气描述
         */
        void onWeatherLoaded(String weatherString, int weatherCode, String weatherTip);

        /**
         * 加载天气失败
         */
        void onWeatherError();
    }

    /**
     * Most result paths check for a null listener, so requests can run before a listener is set.
     */
    public void setListener(WeatherListener listener) {
        this.listener = listener;
    }

    public void loadWeatherByAddress(String province,
                                     String city,
                                     String district,
                                     String address) {
        // These identifiers and the procedure code are sent verbatim as the first three parameters
        // of the query.
        String Uid = "YOUR_UID";
        String appId = "YOUR_APP_ID";
        String ProcCode = "2058";
        // The location parts are concatenated without encoding, so a null argument appears as the
        // text "null"; the trailing city parameter is always sent empty.
        String encodeString = "Uid=" + Uid +
                "&appId=" + appId +
                "&ProcCode=" + ProcCode +
                "&province=" + province +
                "&cityName=" + city +
                "&district=" + district +
                "&address=" + address +
                "&city=";
        try {
            // The whole query string, including its = and & separators, is encoded as one value,
            // so "Uid=a&appId=b" becomes "Uid%3Da%26appId%3Db" inside the single p parameter.
            String utf8Url = URLEncoder.encode(encodeString, "utf-8");
            String leverUrl = "/extDataServer/2.0/?p=" + utf8Url;
            // The request path is relative and is resolved against the base URL that
            // createVideoApi configures.
            Call<ResponseBody> call = ApiClient.createVideoApi().getByUrl(leverUrl);
            call.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Collects the decompressed bytes so they can be decoded as UTF-8 in one piece
                    // after the stream ends.
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    try {
                        // 响应体为gzip压缩数据
                        ByteArrayInputStream byteArrayInputStream =
                                new ByteArrayInputStream(response.body().bytes());
                        // Construction fails with an IOException when the body is not gzip data.
                        // That exception is printed, and the listener is told of the error.
                        GZIPInputStream gZIPInputStream = new GZIPInputStream(byteArrayInputStream);
                        // Reads in 1024-byte chunks and writes only the count returned each time;
                        // read returns -1 at end of stream, which ends the loop.
                        byte[] bytes = new byte[1024];
                        int offset;
                        while ((offset = gZIPInputStream.read(bytes)) >= 0) {
                            byteArrayOutputStream.write(bytes, 0, offset);
                        }
                        // Any failure in the steps before and including this conversion, such as a
                        // null body, falls to the catch block and becomes onWeatherError.
                        String result = new String(byteArrayOutputStream.toByteArray(), "utf-8");
                        AppLog.logDebugWithTag("weather", "onResponse() -->> result = " + result);
                        Gson gson = new Gson();
                        // Only the first element of data is used. An empty list, a missing field
                        // or a non-numeric code throws, and the exception is caught below
                        // and reported through onWeatherError.
                        WeatherEntity weatherEntity = gson.fromJson(result, WeatherEntity.class);
                        String temperature = weatherEntity.getData().get(0).getActual().getTmp();
                        String weatherCode = weatherEntity.getData().get(0).getActual().getWea();
                        // The same code is parsed twice: once for the description and once for the
                        // icon. The description is computed but not passed on.
                        String weatherString = WeatherCodes.getDescription(Integer.parseInt(weatherCode));
                        int weatherIcon = WeatherCodes.getIcon(Integer.parseInt(weatherCode));
                        if (listener != null) {
                            // The tip argument is always empty on this path; only the temperature
                            // and icon reach the listener.
                            listener.onWeatherLoaded(temperature, weatherIcon, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onWeatherError();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    // Transport failures are logged and reported without retrying.
                    AppLog.logDebugWithTag("weather", "onFailure() -->> throwable = " + throwable);
                    if (listener != null) {
                        listener.onWeatherError();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run, and the listener is not notified from it.
            e.printStackTrace();
        }
    }

    /**
     * imageCode为true时回调首页图标并记录天气代码，否则回调天气描述和对应图标
     */
    public void loadWeatherFromSelfServer2(final String mProvince,
                                           final String mCity,
                                           final String mDistrict,
                                           final String mAddress, final boolean imageCode, final Long tag) {
        // Fetches weather from a second API whose response carries a type field; imageCode picks
        // between the home-icon result and the description-plus-traffic-icon result.
        Log.i(TAG, "loadWeatherFromSelfServer() -->> mProvince = " + mProvince
                + " mCity  = " + mCity + " mDistrict = " + mDistrict + " address = " + mAddress);

        // A null tag is sent as -1, and the app's version code goes with each request.
        Disposable disposable = ApiClient.createShopApi().getWeather("中国",
                mProvince,
                mCity,
                mDistrict,
                mAddress,
                tag != null ? tag : -1,
                AppUtils.getVersionCode(App.context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<WeatherSelfEntity>>() {
                               @Override
                               public void accept(Result<WeatherSelfEntity> weatherSelfEntityResult) throws Exception {
                                   Log.i(TAG, "loadWeatherFromSelfServer() -->> accept() -->>  weatherSelfEntityResult = " + weatherSelfEntityResult);
                                   try {
                                       WeatherSelfEntity weatherSelfEntity = weatherSelfEntityResult.getData();
                                       // A missing data object or type throws here and is reported
                                       // as an error by the catch block.
                                       String type = weatherSelfEntity.getData().getType();
                                       Log.i(TAG, "loadWeatherFromSelfServer() -->> accept() -->>  type = " + type);
                                       // For this type the wea field is already numeric and is
                                       // parsed directly; a non-numeric value throws
                                       // NumberFormatException, which is caught.
                                       if ("zuimei".equals(type)) {
                                           String temperature = weatherSelfEntity.getData().getWeather().getActual().getTmp();
                                           String weatherCode = weatherSelfEntity.getData().getWeather().getActual().getWea();
                                           String weatherString;
                                           int weatherIcon;
                                           if (imageCode) {
                                               weatherIcon = WeatherCodes.getIcon(Integer.parseInt(weatherCode));
                                               weatherString = "";
                                               // Only icon mode records the code, so getWeatherCode
                                               // reflects the latest icon-mode load, not later
                                               // description-mode loads.
                                               WeatherHelper.this.weatherCode = Integer.parseInt(weatherCode);

                                               if (listener != null)
                                                   listener.onWeatherLoaded(temperature, weatherIcon, weatherString);
                                           } else {
                                               // Description mode pairs the text description with
                                               // the traffic icon set, not the home icon set.
                                               weatherString = WeatherCodes.getDescription(Integer.parseInt(weatherCode));
                                               weatherIcon = WeatherCodes.getTrafficIcon(Integer.parseInt(weatherCode));
                                               listener.onWeatherLoaded(temperature, weatherIcon, weatherString);
                                           }
                                       } else if ("self".equals(type)) {
                                           String temperature = weatherSelfEntity.getData().getWeather().getActual().getTmp();
                                           String weatherCode = weatherSelfEntity.getData().getWeather().getActual().getWea();
                                           // For this type, wea is a string that
                                           // WeatherCodes.getWeatherCode maps onto the same
                                           // integer codes the other branch parses directly.
                                           Integer weatherCodeIntegerCommon = WeatherCodes.getWeatherCode(weatherCode);
                                           String weatherString;
                                           int weatherIcon;
                                           if (imageCode) {
                                               weatherIcon = WeatherCodes.getIcon(weatherCodeIntegerCommon);
                                               weatherString = "";
                                               WeatherHelper.this.weatherCode = weatherCodeIntegerCommon;

                                               if (listener != null)
                                                   listener.onWeatherLoaded(temperature, weatherIcon, weatherString);
                                           } else {
                                               weatherString = WeatherCodes.getDescription(weatherCodeIntegerCommon);
                                               weatherIcon = WeatherCodes.getTrafficIcon(weatherCodeIntegerCommon);
                                               if (listener != null)
                                                   listener.onWeatherLoaded(temperature, weatherIcon, weatherString);
                                           }
                                       } else if (listener != null) {
                                           listener.onWeatherError();
                                       }
                                   } catch (Exception e) {
                                       e.printStackTrace();
                                       if (listener != null) {
                                           listener.onWeatherError();
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.i(TAG, "loadWeatherFromSelfServer() -->> accept() -->> error  throwable = " + throwable);
                                if (listener != null) {
                                    listener.onWeatherError();
                                }
                            }
                        });
        // The subscription is tracked, so the instance keeps a reference to every request it has
        // started.
        addDisposable(disposable);
    }

    /**
     * Sends the same request as loadWeatherFromSelfServer2 but always returns the description
     * together with the lock-screen icon set, and never updates weatherCode.
     */
    public void loadLockWeather2(final String mProvince,
                                 final String mCity,
                                 final String mDistrict,
                                 final String mAddress, final Long tag) {
        Log.i(TAG, "loadWeatherFromSelfServer() -->> mProvince = " + mProvince
                + " mCity  = " + mCity + " mDistrict = " + mDistrict + " address = " + mAddress);

        Disposable disposable = ApiClient.createShopApi().getWeather("中国",
                mProvince,
                mCity,
                mDistrict,
                mAddress,
                tag != null ? tag : -1,
                AppUtils.getVersionCode(App.context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Result<WeatherSelfEntity>>() {
                               @Override
                               public void accept(Result<WeatherSelfEntity> weatherSelfEntityResult) throws Exception {
                                   Log.i(TAG, "loadLockWeather() -->> accept() -->>  weatherSelfEntityResult = " + weatherSelfEntityResult);
                                   try {
                                       WeatherSelfEntity weatherSelfEntity = weatherSelfEntityResult.getData();
                                       String type = weatherSelfEntity.getData().getType();
                                       Log.i(TAG, "loadLockWeather() -->> accept() -->>  type = " + type);
                                       if ("zuimei".equals(type)) {
                                           String temperature = weatherSelfEntity.getData().getWeather().getActual().getTmp();
                                           String weatherCode = weatherSelfEntity.getData().getWeather().getActual().getWea();
                                           // The code string is parsed once for the description
                                           // and once for the lock icon; a non-numeric value
                                           // throws and is caught.
                                           String weatherString = WeatherCodes.getDescription(Integer.parseInt(weatherCode));
                                           int weatherIcon = WeatherCodes.getLockIcon(Integer.parseInt(weatherCode));
                                           if (listener != null)
                                               listener.onWeatherLoaded(temperature, weatherIcon, weatherString);
                                       } else if ("self".equals(type)) {
                                           String temperature = weatherSelfEntity.getData().getWeather().getActual().getTmp();
                                           String weatherCode = weatherSelfEntity.getData().getWeather().getActual().getWea();
                                           // Maps the string code first, then reuses the result
                                           // for both the description and the icon.
                                           Integer weatherCodeInteger = WeatherCodes.getWeatherCode(weatherCode);
                                           String weatherString = WeatherCodes.getDescription(weatherCodeInteger);
                                           int weatherIcon = WeatherCodes.getLockIcon(weatherCodeInteger);
                                           if (listener != null)
                                               listener.onWeatherLoaded(temperature, weatherIcon, weatherString);
                                       } else if (listener != null) {
                                           listener.onWeatherError();
                                       }
                                   } catch (Exception e) {
                                       e.printStackTrace();
                                       if (listener != null) {
                                           listener.onWeatherError();
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.i(TAG, "loadLockWeather() -->> accept() -->> error  throwable = " + throwable);
                                if (listener != null) {
                                    listener.onWeatherError();
                                }
                            }
                        });
        addDisposable(disposable);
    }

    /**
     * Returns -1 until an icon-mode load in loadWeatherFromSelfServer2 succeeds.
     */
    public int getWeatherCode() {
        return weatherCode;
    }

    /**
     * Lazy creation means the container exists only after the first self-server load.
     */
    private void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * Phases 0 and 2 to 7 have their own icons; phase 1 and every other value, such as -1 or 9,
     * fall through to ic_moon_1.
     */
    public static int getMoonIconRes(int moonPhase) {
        int iconRes;
        switch (moonPhase) {
            case 0:
                iconRes = R.drawable.ic_moon_0;
                break;
            case 2:
                iconRes = R.drawable.ic_moon_2;
                break;
            case 3:
                iconRes = R.drawable.ic_moon_3;
                break;
            case 4:
                iconRes = R.drawable.ic_moon_4;
                break;
            case 5:
                iconRes = R.drawable.ic_moon_5;
                break;
            case 6:
                iconRes = R.drawable.ic_moon_6;
                break;
            case 7:
                iconRes = R.drawable.ic_moon_7;
                break;
            case 1:
            default:
                iconRes = R.drawable.ic_moon_1;
                break;
        }
        return iconRes;

    }

}
