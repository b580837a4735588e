/*
 * Declares the Retrofit endpoints that push and pull user settings keyed by sso_tk. A form POST
 * uploads the data and a GET returns a SettingEntity.
 */
package com.alvonix.calendar.network.service;

import com.alvonix.calendar.module.note.sync.SettingEntity;
import com.alvonix.calendar.network.Result;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SettingSyncApi {

    /**
     * The settings go up as one serialized data string in the form body, and the reply carries a
     * Boolean payload.
     */
    @FormUrlEncoded
    @POST("/usersetting/PushSetting")
    Flowable<Result<Boolean>> pushSetting(@Field("sso_tk") String sso_tk,
                                          @Field("data") String data);

    /**
     * 对应拉取接口，返回设置数据
     */
    @GET("/usersetting/pullsetting")
    Flowable<Result<SettingEntity>> pullSetting(@Query("sso_tk") String sso_tk);
}
