/*
 * Posts an imei and token as form fields to /push/pushhw; the int argument type is sent as the
 * debug field.
 */
package com.alvonix.calendar.network.service;

import com.alvonix.calendar.network.Result;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PushApi {

    @FormUrlEncoded
    @POST("/push/pushhw")
    Observable<Result> pushHw(@Field("imei") String imei,
                              @Field("token") String token,
                              @Field("debug") int type);
}
