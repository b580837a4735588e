/*
 * Posts news data as a form-encoded request: dataList is one already-serialized string sent with
 * sso_tk, and the reply is an untyped Result.
 */
package com.alvonix.calendar.network.service;

import com.alvonix.calendar.network.Result;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NewsPushApi {


    @FormUrlEncoded
    @POST("/api/v2/detail/PushNews")
    Flowable<Result> pushNews(@Field("sso_tk") String sso_tk,
                              @Field("dataList") String dataList);

}
