/*
 * Declares a Retrofit GET, sent with an ak header, that loads voice-square data as a Flowable of
 * Result.
 */
package com.alvonix.calendar.network.service;

import com.alvonix.calendar.module.remind.voice.VoiceSquareEntity;
import com.alvonix.calendar.network.Result;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Headers;

public interface VoiceSquareApi {

    /**
     * Takes no arguments, so every call requests the same resource.
     */
    @Headers("ak:YOUR_CALENDAR_ACCESS_KEY")
    @GET("/staticData/kdxf")
    Flowable<Result<VoiceSquareEntity>> getVoiceSquare();

}
