/*
 * Declares the endpoints for feedback reports, letter paper lookups by id, category and pocket,
 * background music, data sync, soulsoother lists, ranking and medals. Most are GET calls that
 * return an Observable of a Result. The two sync calls are form-encoded POSTs that return a
 * Flowable, carry the fixed ak header and send their values as form fields. pushAllData sends
 * dataList as one string the caller has already serialized, and pullData sends updatetime as a
 * String.
 */
package com.alvonix.calendar.network.service;

import com.alvonix.calendar.module.note.data.ComprehendBean;
import com.alvonix.calendar.module.note.data.MedalBean;
import com.alvonix.calendar.module.note.data.NoteStationeryCategory;
import com.alvonix.calendar.module.note.data.OnlineMusic;
import com.alvonix.calendar.module.note.data.RankData;
import com.alvonix.calendar.module.note.data.Stationery;
import com.alvonix.calendar.module.note.sync.NoteSyncEntity;
import com.alvonix.calendar.network.Result;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths here mix the leading-slash and relative forms: the former resolve from the host root, the
 * latter from the base URL's path. Java parameter names often differ from the query names; for
 * example, channel is sent as app and source as num.
 */
public interface NoteApi {
    // 反馈上报
    @GET("/api/v1/feedback/Report")
    Observable<Result> reportFeedback(@Query("sso_tk") String ssoTk,
                                      @Query("item") String item,
                                      @Query("app") String channel,
                                      @Query("num") int source);

    // 获取纸张信息
    @GET("/api/v1/letterpaper/paperinfo")
    Observable<Result<List<Stationery>>> getPaperInfo(@Query("id") String id);

    // 获取分类信息
    @GET("api/v1/letterpaper/categorylist")
    Observable<Result<List<NoteStationeryCategory>>> getStationeryCategories(@Query("page") int page,
                                                                             @Query("limit") int limit);

    // 获取分类下的信笺
    @GET("api/v1/letterpaper/CategoryInfo")
    Observable<Result<List<Stationery>>> getCategoryStationery(@Query("id") int cid,
                                                               @Query("page") int page,
                                                               @Query("limit") int limit);

    // 口袋便签
    @GET("api/v1/letterpaper/pocket")
    Observable<Result<List<Stationery>>> getPocketStationery(@Query("page") int page,
                                                             @Query("limit") int limit);

    // 背景音乐
    @GET("api/v1/Backgroundmusic/list")
    Observable<Result<List<OnlineMusic>>> getBackgroundMusic(@Query("page") int page,
                                                             @Query("limit") int limit);

    /**
     * rings is passed through as a single String query, and the reply is a list of OnlineMusic,
     * the same type that getBackgroundMusic pages through.
     */
    @GET("/api/v1/Backgroundmusic/info")
    Observable<Result<List<OnlineMusic>>> getMusicInfo(@Query("rings") String rings);

    // 同步上传
    @FormUrlEncoded
    @POST("/api/v1/data/PushAllData")
    @Headers("ak:phone_alvonix_calendar")
    Flowable<Result<NoteSyncEntity>> pushAllData(@Field("token") String token,
                                                 @Field("dataList") String dataList,
                                                 @Field("version") int version);

    // 同步下载
    @FormUrlEncoded
    @POST("/api/v1/data/pullData")
    @Headers("ak:phone_alvonix_calendar")
    Flowable<Result<NoteSyncEntity>> pullData(@Field("token") String token,
                                              @Field("updatetime") String timeStamp,
                                              @Field("version") int version);

    // 获取懂你的人 分类
    @GET("api/v1/soulsoother/list")
    Observable<Result<List<ComprehendBean>>> getComprehendList(@Query("category") int category);

    // 获取懂你的人 分类Id 信笺信息
    @GET("api/v1/soulsoother/letterpaper/paperinfo")
    Observable<Result<Stationery>> getSoulPaperInfo(@Query("id") int id);

    @GET("/api/v1/rank/home")
    Observable<Result<RankData>> getRankHome(@Query("sso_tk") String ssoTk);

    /**
     * The reply is an untyped Result, so only the wrapper is parsed. The kssoTk argument is sent
     * as sso_tk.
     */
    @GET("/api/v1/medal/report")
    Observable<Result> reportMedal(@Query("sso_tk") String kssoTk, @Query("id") int id);

    @GET("/api/v1/medal/list")
    Observable<Result<List<MedalBean>>> getMedalList(@Query("sso_tk") String sso_tk, @Query("cid") int cid);
}
