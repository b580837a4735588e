/*
 * Retrofit service that reads a user's drink settings, built by createStatusApi on cachedClient.
 * Its one call sends a fixed ak header, the sso_tk token and an int type, which is always present.
 */
package com.alvonix.calendar.network.service;

import com.alvonix.calendar.module.calendar.drink.DrinkSettingEntity;
import com.alvonix.calendar.network.Result;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * 喝水设置接口
 */

public interface DrinkApi {

    @Headers("ak:phone_alvonix_calendar")
    @GET("/drink/settings/getUserSettings")
    Flowable<Result<List<DrinkSettingEntity>>> getDrinkSettings(
            @Query("sso_tk") String sso_tk,
            @Query("type") int type);
}
