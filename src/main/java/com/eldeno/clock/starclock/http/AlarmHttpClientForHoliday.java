/*
 * Fetches the holiday list from the same base url as AlarmHttpClient. Gson decodes the answer's
 * data straight into Holiday rows, the type HolidayStore.saveAll takes. The request is sent only
 * when the returned Observable is subscribed.
 */
package com.eldeno.clock.starclock.http;

import com.eldeno.clock.starclock.data.Holiday;
import com.eldeno.clock.starclock.http.model.Result;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The holiday list of the calendar's server, at the address AlarmHttpClient uses.
 */
public class AlarmHttpClientForHoliday {
    /**
     * A null app leaves the query parameter out of the request.
     */
    interface Api {
        @GET("holiday/list")
        Observable<Result<List<Holiday>>> getHoliday(@Query("app") String app);
    }

    private final Api api;

    /**
     * Reads the base url here, so a change to the property reaches only clients made later.
     */
    public AlarmHttpClientForHoliday() {
        api = new Retrofit.Builder()
                .baseUrl(AlarmHttpClient.baseUrl())
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    public Observable<Result<List<Holiday>>> getHoliday(String app) {
        return api.getHoliday(app);
    }
}
