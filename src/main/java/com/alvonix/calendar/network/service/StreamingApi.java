/*
 * Downloads the given URL; @Streaming leaves the body unbuffered, so the caller reads it
 * incrementally and closes it.
 */
package com.alvonix.calendar.network.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface StreamingApi {

    @Streaming
    @GET
    Call<ResponseBody> downloadStream(@Url String url);
}
