/*
 * Declares Retrofit endpoints for weather data. They cover push and forecast data by province,
 * city and county, push templates, city search, and two card calls that look weather up by
 * address. The first four methods send one ak header and the last two send another, so the header
 * key follows each method. All return Flowable, and each subscription sends a new request.
 */
package com.alvonix.calendar.network.service;

import com.alvonix.calendar.module.calendar.weather.WeatherSelfEntity;
import com.alvonix.calendar.module.calendar.weather.city.SearchCity;
import com.alvonix.calendar.module.calendar.weather.home.HumidityEntity;
import com.alvonix.calendar.module.calendar.weather.home.WeatherDetailDTO;
import com.alvonix.calendar.module.calendar.weather.notification.NotificationTemplateEntity;
import com.alvonix.calendar.network.Result;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface WeatherApi {

    /**
     * The third argument, named country, is sent under the county query key.
     */
    @Headers("ak:YOUR_WEATHER_ACCESS_KEY")
    @GET("/api/v1/weather/getweatherforpush")
    Flowable<Result<WeatherDetailDTO>> getWeatherForPush(@Query("province") String province, @Query("city") String city, @Query("county") String country);

    /**
     * This path has no leading slash, unlike the others here, so Retrofit resolves it under the
     * base URL's path instead of at the host root.
     */
    @Headers("ak:YOUR_WEATHER_ACCESS_KEY")
    @GET("api/v2/weather/getweatherforecast")
    Flowable<Result<WeatherDetailDTO>> getWeatherForecast(@Query("province") String province, @Query("city") String city, @Query("county") String country);

    @Headers("ak:YOUR_WEATHER_ACCESS_KEY")
    @GET("/api/v1/weather/getpushtemplates")
    Flowable<Result<NotificationTemplateEntity>> getPushTemplates();

    /**
     * Returns SearchCity directly rather than wrapped in Result, so the Result unwrapping used
     * elsewhere does not apply.
     */
    @Headers("ak:YOUR_WEATHER_ACCESS_KEY")
    @GET("/api/v1/weather/getcitylist")
    Flowable<SearchCity> getCityList(@Query("name") String cityName);

    /**
     * Sends the country argument under the countiy key. Null String arguments are dropped from the
     * URL, while time and versionCode are always sent.
     */
    @Headers("ak:YOUR_CALENDAR_ACCESS_KEY")
    @GET("/card/getWeather")
    Flowable<Result<WeatherSelfEntity>> getWeather(@Query("countiy") String country,
                                                   @Query("province") String province,
                                                   @Query("cityName") String cityName,
                                                   @Query("district") String district,
                                                   @Query("address") String address,
                                                   @Query("time") long time,
                                                   @Query("versionCode") int versionCode);

    /**
     * Takes the same four location fields as getWeather but sends no time or versionCode.
     */
    @Headers("ak:YOUR_CALENDAR_ACCESS_KEY")
    @GET("/card/GetWeatherInfo")
    Flowable<Result<HumidityEntity>> getWeatherInfo(@Query("countiy") String country, @Query("province") String province, @Query("cityName") String cityName, @Query("district") String district);

}
