/*
 * Declares the Retrofit endpoints that sync calendar data with the server. Two form POSTs upload
 * serialized data, one POST pulls changes since a given time, and a GET reads the user's event
 * count. All four return Flowable streams that send the request on each subscription.
 */
package com.alvonix.calendar.network.service;

import com.alvonix.calendar.module.setting.sync.CloudDataEntity;
import com.alvonix.calendar.module.sync.SyncEntity;
import com.alvonix.calendar.network.Result;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DataSyncApi {

    /**
     * The caller serializes the whole data set into the single dataList string. The fixed ak
     * header from the annotation goes out with every push.
     */
    @FormUrlEncoded
    @Headers("ak:YOUR_CALENDAR_ACCESS_KEY")
    @POST("/data/PushAllData")
    Flowable<Result<SyncEntity>> pushAllData(@Field("token") String token,
                                             @Field("dataList") String dataList,
                                             @Field("version") int version);

    /**
     * Sends the same fields and header as pushAllData to a different path, so only the endpoint
     * tells a full push from an update.
     */
    @FormUrlEncoded
    @Headers("ak:YOUR_CALENDAR_ACCESS_KEY")
    @POST("/data/pushUpdate")
    Flowable<Result<SyncEntity>> pushUpdate(@Field("token") String token,
                                            @Field("dataList") String dataList,
                                            @Field("version") int version);

    /**
     * updatetime is sent as a plain string, and its format is whatever the caller puts in it.
     */
    @FormUrlEncoded
    @Headers("ak:YOUR_CALENDAR_ACCESS_KEY")
    @POST("/data/pullData")
    Flowable<Result<SyncEntity>> pullData(@Field("token") String token,
                                          @Field("updatetime") String updatetime,
                                          @Field("version") int version);

    /**
     * Unlike the other three calls, this one sends no ak header and passes token in the query
     * string.
     */
    @GET("/data/GetUserEventNumber")
    Flowable<Result<CloudDataEntity>> getEventNumber(@Query("token") String token);
}
