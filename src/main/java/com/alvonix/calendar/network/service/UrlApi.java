/*
 * Declares a Retrofit call that fetches any URL and returns its raw body.
 */
package com.alvonix.calendar.network.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface UrlApi {

    /**
     * The caller must close the returned ResponseBody.
     */
    @GET
    Call<ResponseBody> getByUrl(@Url String url);

}
