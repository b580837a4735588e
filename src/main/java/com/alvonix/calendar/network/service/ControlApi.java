/*
 * Retrofit service for app control status, built by createMovieApi. It calls the same path with
 * the same ak header as AdApi.getAppStatus, but maps the result to ControlInfo.
 */
package com.alvonix.calendar.network.service;

import com.alvonix.calendar.common.ControlInfo;
import com.alvonix.calendar.network.Result;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * 控制信息接口
 */

public interface ControlApi {

    @Headers("ak:control_LEphone")
    @GET("/api/app/status")
    Flowable<Result<ControlInfo>> getControlInfo(
            @Query("app") String app,
            @Query("pos") String pos,
            @Query("im") String im);
}
