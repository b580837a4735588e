/*
 * Declares Retrofit endpoints that fetch update metadata and plugin files as RxJava observables of
 * raw responses. Streaming keeps bodies unbuffered so callers can read them incrementally, for
 * example through a progress-counting body.
 */
package com.android.newsflow.update;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface UpdateApi {
    @GET("api/v1/ini/getplugin")
    @Streaming
    Observable<Response<ResponseBody>> getPluginInfo(@QueryMap(encoded = true) Map<String, String> map);

    @GET("plugins/{filename}")
    @Streaming
    Observable<Response<ResponseBody>> getPlugin(@Path("filename") String filename, @QueryMap(encoded = true) Map<String, String> map);

    /**
     * The file path travels in the m query parameter and is passed through as already encoded.
     */
    @GET("plugins/{filename}")
    @Streaming
    Observable<Response<ResponseBody>> getPluginWithQuery(@Path("filename") String filename, @Query(value = "m", encoded = true) String filePath);

    @GET
    @Streaming
    Observable<Response<ResponseBody>> downloadByUrl(@Url String url);
}
