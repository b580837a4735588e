/*
 * Declares a Retrofit search endpoint that returns the stars matching a keyword.
 */
package com.alvonix.calendar.network.service;

import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.network.Result;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface StarSearchApi {
    /**
     * Paging here uses offset and limit rather than the page and page_size pair used by other
     * calls in this package.
     */
    @GET("/isearch/result")
    Observable<Result<List<Star>>> searchStars(@Query("offset") int offset,
                                               @Query("limit") int limit,
                                               @Query("keyword") String keyword);
}
