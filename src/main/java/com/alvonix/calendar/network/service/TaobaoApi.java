/*
 * Declares Retrofit GET endpoints for favorites collections, the items in one collection, and an
 * entrance card. Each sends the same ak header and returns a Flowable of Result.
 */
package com.alvonix.calendar.network.service;

import com.alvonix.calendar.module.calendar.taobao.TaobaoBankEntity;
import com.alvonix.calendar.module.calendar.taobao.TaobaoEntranceEntity;
import com.alvonix.calendar.module.calendar.taobao.TaobaoProductEntity;
import com.alvonix.calendar.network.Result;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface TaobaoApi {

    /**
     * Every argument here is a String, including page and page_size, so callers convert numbers
     * themselves.
     */
    @Headers("ak:YOUR_CALENDAR_ACCESS_KEY")
    @GET("/taobao/GetFavorites")
    Flowable<Result<TaobaoBankEntity>> getFavorites(@Query("page") String page, @Query("page_size") String page_size);

    /**
     * favorites_id picks the collection, and sso_tk is sent in the query string.
     */
    @Headers("ak:YOUR_CALENDAR_ACCESS_KEY")
    @GET("/taobao/GetFavorItem")
    Flowable<Result<TaobaoProductEntity>> getFavorItems(@Query("sso_tk") String sso_tk, @Query("page") String page, @Query("page_size") String page_size, @Query("favorites_id") String favorites_id);

    /**
     * version is a String here, while other card calls take it as an int.
     */
    @Headers("ak:YOUR_CALENDAR_ACCESS_KEY")
    @GET("/taobao/getTaoCard")
    Flowable<Result<TaobaoEntranceEntity>> getTaoCard(@Query("channel") String channel, @Query("source") String source, @Query("type") String type, @Query("version") String version);
}
