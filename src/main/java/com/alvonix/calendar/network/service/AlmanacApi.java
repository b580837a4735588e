/*
 * Retrofit service for almanac days, daily fate, banners, articles and constellation fortune,
 * built by ApiClient.createAlmanacApi on cachedClient at the star page API URL. Every method
 * returns an Observable whose body is parsed into Result, unlike AlmanacApi2 from createLunarApi.
 */
package com.alvonix.calendar.network.service;

import com.alvonix.calendar.bean.ConstellationFortune;
import com.alvonix.calendar.module.calendar.almanac.AlmanacAd;
import com.alvonix.calendar.module.calendar.almanac.AlmanacArticles;
import com.alvonix.calendar.module.calendar.almanac.AlmanacBanner;
import com.alvonix.calendar.module.calendar.almanac.AlmanacDay;
import com.alvonix.calendar.module.calendar.almanac.DailyFortune;
import com.alvonix.calendar.network.Result;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 老黄历
 */

public interface AlmanacApi {

    /**
     * int parameters such as version and type are primitives, so they are always sent; Retrofit
     * leaves a null String parameter out of the query.
     */
    @GET("/almanac/almanacDays")
    Observable<Result<List<AlmanacDay>>> getAlmanacDays(@Query("date") String date,
                                                        @Query("token") String token,
                                                        @Query("version") int version,
                                                        @Query("type") int type);

    /**
     * The phone value goes out under the key telephone; the server receives the annotation key,
     * not the Java name.
     */
    @GET("/almanac/DailyFate")
    Observable<Result<DailyFortune>> getDailyFate(@Query("birthday") String birthday,
                                                  @Query("token") String token,
                                                  @Query("version") int version,
                                                  @Query("name") String name,
                                                  @Query("gender") int gender,
                                                  @Query("time") String time,
                                                  @Query("telephone") String phone);

    /**
     * Single-day form of getAlmanacDays: it sends no type and returns a single AlmanacDay instead
     * of a list.
     */
    @GET("/almanac/almanacDay")
    Observable<Result<AlmanacDay>> getAlmanacDay(@Query("date") String date,
                                                 @Query("token") String token,
                                                 @Query("version") int version);

    /**
     * The two /ui banner calls take only version and send no token.
     */
    @GET("/ui/bannerFate")
    Observable<Result<AlmanacAd>> getFateBanner(@Query("version") int version);

    @GET("/ui/bannerAlmanac")
    Observable<Result<AlmanacBanner>> getAlmanacBanner(@Query("version") int version);

    @GET("/almanac/AlmanacArticle")
    Observable<Result<AlmanacArticles>> getAlmanacArticles(@Query("date") String date,
                                                           @Query("version") int version);


    /**
     * Unlike the other calls, this one sends no version or token, only date and star_id.
     */
    @GET("/almanac/getconstellation")
    Observable<Result<ConstellationFortune>> getConstellationFortune(@Query("date") String date, @Query("star_id") int star_id);
}
