/*
 * Retrofit service for ad strategy lists, advert lists and app status. ApiClient exposes it twice
 * on cachedClient: createAdApi roots it at the ads URL and createAdBannerApi at the control URL.
 */
package com.alvonix.calendar.network.service;

import com.alvonix.calendar.module.ad.banner.BannerStrategyData;
import com.alvonix.calendar.module.ad.splash.LefengData;
import com.alvonix.calendar.module.ad.splash.StrategyData;
import com.alvonix.calendar.network.Result;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * 广告接口
 */

public interface AdApi {

    @Headers("ak:ad_LEphone")
    @GET("/api/src/list")
    Flowable<Result<List<StrategyData>>> getStrategyList(
            @Query("app") String app,
            @Query("im") String im,
            @Query("appver") String appver);

    @Headers("ak:ad_LEphone")
    @GET("/api/advert/list")
    Flowable<Result<List<LefengData>>> getAdvertList(
            @Query("app") String app,
            @Query("pos") String pos,
            @Query("im") String im);

    @Headers("ak:control_LEphone")
    @GET("/api/app/status")
    Flowable<Result<BannerStrategyData>> getAppStatus(
            @Query("app") String app,
            @Query("pos") String pos,
            @Query("im") String im);
}
