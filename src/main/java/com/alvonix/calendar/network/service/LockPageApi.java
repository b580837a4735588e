/*
 * Fetches the lock page info for an imei, version and channel, parsed into one LockInfo inside a
 * Result; null String arguments are left out of the query.
 */
package com.alvonix.calendar.network.service;

import com.alvonix.calendar.bean.LockInfo;
import com.alvonix.calendar.network.Result;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LockPageApi {
    @GET("/ui/getLockPage")
    Observable<Result<LockInfo>> getLockPage(@Query("imei") String imei,
                                             @Query("version") int version,
                                             @Query("channel") String channel);
}
