/*
 * Retrofit service for third-party service entries, holidays and scratchable cards, built by
 * createCalendarApi on the signing headerClient.
 */
package com.alvonix.calendar.network.service;

import com.alvonix.calendar.data.CardItem;
import com.alvonix.calendar.data.Holiday;
import com.alvonix.calendar.module.calendar.almanac.AlmanacFortune;
import com.alvonix.calendar.network.Result;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 日历服务接口
 */

public interface CalendarApi {

    /**
     * cid=1 is fixed in the path string, so this call takes no arguments and always asks for that
     * one id.
     */
    @GET("/api/v2/thirdservice/listByCid?cid=1")
    Observable<Result<List<AlmanacFortune>>> getThirdServiceList();

    @GET("/api/v2/calendar/holiday")
    Observable<Result<List<Holiday>>> getHoliday(@Query("appid") String appid);

    @GET("/api/v1/scratchable")
    Observable<Result<List<CardItem>>> getScratchableCards(@Query("im") String im);
}
