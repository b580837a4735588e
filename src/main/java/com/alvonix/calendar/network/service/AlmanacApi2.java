/*
 * Requests the almanac for a date and appid; the reply is parsed straight into a list of Almanac,
 * with no Result wrapper.
 */
package com.alvonix.calendar.network.service;

import com.alvonix.calendar.module.calendar.almanac.Almanac;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AlmanacApi2 {
    @GET("/iptv/api/box/huangliinfo")
    Observable<List<Almanac>> getAlmanac(@Query("date") String date,
                                         @Query("appid") String appid);
}
