/*
 * Retrofit description of the upgrade service. getUpdate queries for upgrade info using the
 * parameter names RequestUtils builds, plus the externalChannel and _sign values, and emits the
 * parsed UpgradeInfo as a Flowable.
 */
package com.alvonix.upgrade.net;

import com.alvonix.upgrade.response.UpgradeInfo;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface UpgradeApi {
    /**
     * Path is relative to the Retrofit base URL; packageType is sent as an int here while
     * RequestUtils stores it as a string.
     */
    @GET("/apk/api/v1/getUpgradeInfo")
    Flowable<UpgradeInfo> getUpdate(@Query("packageName") String packageName,
                                    @Query("apkVersion") String apkVersion,
                                    @Query("deviceType") String deviceType,
                                    @Query("deviceId") String deviceId,
                                    @Query("model") String model,
                                    @Query("region") String region,
                                    @Query("user-prefer-language") String userLanguage,
                                    @Query("_ak") String ak,
                                    @Query("_time") String time,
                                    @Query("externalChannel") String externalChannel,
                                    @Query("packageType") int packageType,
                                    @Query("_sign") String sign);

    @Streaming
    @GET
    Observable<Response<ResponseBody>> fetch(@Url String mUrl);
}
