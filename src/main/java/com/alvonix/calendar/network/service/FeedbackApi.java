/*
 * Retrofit service for feedback: posting a message either as a plain form or with attached files,
 * and reading customer-service replies. ApiClient.createFeedbackApi roots it at the star page host
 * on cachedClient.
 */
package com.alvonix.calendar.network.service;

import com.alvonix.calendar.data.FeedBack;
import com.alvonix.calendar.module.setting.feedback.FeedBackResponse;
import com.alvonix.calendar.network.Result;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * 意见反馈接口
 */

public interface FeedbackApi {

    /**
     * Form-encoded: each field becomes a body pair, and a null String field is left out of the
     * body. The type parameter is sent as msg_type and equipId as equipID.
     */
    @FormUrlEncoded
    @POST("/api/v1/message")
    Observable<Result<FeedBack>> postMessage(@Field("token") String token,
                                             @Field("clientId") String clientId,
                                             @Field("msg_type") String type,
                                             @Field("content") String content,
                                             @Field("equipType") String equipType,
                                             @Field("equipID") String equipId,
                                             @Field("softID") String softID);

    /**
     * Same path as postMessage, but multipart. The text values travel in the query string and only
     * the PartMap entries form the body, each map key naming a part. Retrofit rejects a null map,
     * key or value.
     */
    @Multipart
    @POST("/api/v1/message")
    Observable<Result<FeedBack>> postMessageWithFiles(@Query("token") String token,
                                                      @Query("plat") String plat,
                                                      @Query("clientId") String clientId,
                                                      @Query("msg_type") String type,
                                                      @Query("content") String content,
                                                      @Query("equipType") String equipType,
                                                      @Query("equipID") String equipId,
                                                      @Query("softID") String softID,
                                                      @PartMap Map<String, RequestBody> params);

    /**
     * 客服消息接口
     */

    @GET("/api/v1/feedback/messagetime")
    Flowable<Result<FeedBackResponse>> getMessageTime(@Query("token") String token);

    /**
     * timestamp is a primitive long, so it is always sent, including when it is 0.
     */
    @GET("/api/v1/feedback/messagelist")
    Flowable<Result<List<FeedBack>>> getMessageList(@Query("token") String token,
                                                    @Query("timestamp") long timestamp);
}
