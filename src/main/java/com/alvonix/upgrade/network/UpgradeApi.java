/*
 * Retrofit interface for the upgrade server: one call queries upgrade info using the parameter
 * names from CommonParams, and the other streams a file from any full URL.
 */
package com.alvonix.upgrade.network;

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
     * The leading slash makes the path resolve from the host root of the base URL; every
     * parameter, including _sign, is passed explicitly by the caller.
     */
    @GET("/apk/api/v1/getUpgradeInfo")
    Flowable<UpgradeInfo> getUpgradeInfo(@Query(CommonParams.KEY_PACKAGE_NAME) String packageName,
                                                @Query(CommonParams.KEY_APK_VERSION) String apkVersion, @Query(CommonParams.KEY_DEVICE_TYPE) String deviceType,
                                                @Query(CommonParams.KEY_DEVICE_ID) String deviceId, @Query(CommonParams.KEY_MODEL) String model,
                                                @Query(CommonParams.KEY_REGION) String region, @Query(CommonParams.KEY_USER_PREFER_LANGUAGE) String prefLang,
                                                @Query(CommonParams.KEY_ACCESS_KEY) String accessKey, @Query(CommonParams.KEY_TIME) String time,
                                                @Query(CommonParams.KEY_EXTERNAL_CHANNEL) String externalChannel,
                                                @Query(CommonParams.KEY_PACKAGE_TYPE) int packageType,
                                                @Query(CommonParams.KEY_SIGN) String sign);

    @Streaming
    @GET
    Observable<Response<ResponseBody>> downloadFile(@Url String url);
}
