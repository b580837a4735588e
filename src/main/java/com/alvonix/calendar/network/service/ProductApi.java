/*
 * Retrofit service for the daily test (today's test, its details, submitting a choice, the user's
 * own past tests and the public archive) and for the new shares list. Each call returns an
 * Observable that emits one Result envelope. Typed payloads suit ResultObserver, and the raw
 * Result of uploadDailyTestResult suits ApiObserver. Every method sends the same ak header value.
 * The paths begin with a slash, so Retrofit resolves them against the host root of the base URL
 * and drops any path the base URL has.
 */
package com.alvonix.calendar.network.service;

import com.alvonix.calendar.bean.ListResult;
import com.alvonix.calendar.bean.NewShare;
import com.alvonix.calendar.module.dailytest.bean.DailyTest;
import com.alvonix.calendar.module.dailytest.bean.DailyTestDetails;
import com.alvonix.calendar.module.dailytest.bean.DailyTestPast;
import com.alvonix.calendar.network.Result;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * 每日一测与新股申购接口
 */
public interface ProductApi {

    /**
     * Query parameters appear in the URL in declaration order; version, channel and platform recur
     * on every daily test call.
     */
    @Headers("ak:phone_alvonix_calendar")
    @GET("/dailytest/today")
    Observable<Result<DailyTest>> getDailyTest(@Query("version") int version,
                                               @Query("channel") String channel,
                                               @Query("platform") String platform);

    /**
     * sso_tk is a String query, and Retrofit leaves a null String query value out of the URL.
     */
    @Headers("ak:phone_alvonix_calendar")
    @GET("/dailytest/detail")
    Observable<Result<DailyTestDetails>> getDailyTestDetails(@Query("id") int id,
                                                             @Query("sso_tk") String sso_tk,
                                                             @Query("version") int version,
                                                             @Query("channel") String channel,
                                                             @Query("platform") String platform);

    /**
     * Raw Result: the payload has no declared type, so Gson parses it into generic objects such as
     * maps and lists.
     */
    @Headers("ak:phone_alvonix_calendar")
    @GET("/dailytest/answer")
    Observable<Result> uploadDailyTestResult(@Query("id") int id,
                                             @Query("sso_tk") String sso_tk,
                                             @Query("choice") int choice,
                                             @Query("version") int version,
                                             @Query("channel") String channel,
                                             @Query("platform") String platform);

    /**
     * The argument order differs from getPastDailyTests: here platform comes last, after page and
     * count, so callers must follow each signature separately.
     */
    @Headers("ak:phone_alvonix_calendar")
    @GET("/dailytest/mine")
    Observable<Result<ListResult<ArrayList<DailyTestPast>>>> getMineDailyTests(@Query("sso_tk") String sso_tk,
                                                                               @Query("version") int version,
                                                                               @Query("channel") String channel,
                                                                               @Query("page") int page,
                                                                               @Query("count") int count,
                                                                               @Query("platform") String platform);

    /**
     * Same payload type as getMineDailyTests, but without sso_tk, and with page and count as the
     * last two arguments.
     */
    @Headers("ak:phone_alvonix_calendar")
    @GET("/dailytest/past")
    Observable<Result<ListResult<ArrayList<DailyTestPast>>>> getPastDailyTests(@Query("version") int version,
                                                                               @Query("channel") String channel,
                                                                               @Query("platform") String platform,
                                                                               @Query("page") int page,
                                                                               @Query("count") int count);

    /**
     * Takes no query parameters; data is the list itself, not wrapped in ListResult.
     */
    @Headers("ak:phone_alvonix_calendar")
    @GET("/share/newShares")
    Observable<Result<ArrayList<NewShare>>> getNewShares();
}
