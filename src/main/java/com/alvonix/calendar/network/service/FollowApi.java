/*
 * Retrofit service for the follow feature: the recommendation home page, paged resource lists,
 * categories and a star reshuffle, built by createFollowApi on cachedClient at the follow API URL.
 * All calls return Observables of Result. sso_tk identifies the user where present, and limit and
 * offset are sent exactly as given.
 */
package com.alvonix.calendar.network.service;

import com.alvonix.calendar.data.follow.Followable;
import com.alvonix.calendar.data.follow.Movie;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.data.follow.TV;
import com.alvonix.calendar.data.follow.Variety;
import com.alvonix.calendar.module.follow.more.CategoryTab;
import com.alvonix.calendar.module.follow.recommend.RecommendHome;
import com.alvonix.calendar.network.Result;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 关注接口
 */

public interface FollowApi {

    /**
     * One request fetches the whole home page, with a separate item cap for stars, movies, TV and
     * v_limit.
     */
    @GET("/calendar/homepage")
    Observable<Result<RecommendHome>> getHomepage(@Query("sso_tk") String sso_tk,
                                                  @Query("star_limit") int star_limit,
                                                  @Query("movie_limit") int movie_limit,
                                                  @Query("tv_limit") int tv_limit,
                                                  @Query("v_limit") int v_limit,
                                                  @Query("version") int version);

    /**
     * The four getresourcelist methods send the same path and keys and differ only in the element
     * type Gson fills. category_id decides what the server returns, so a caller has to pair the id
     * with the method whose type matches; otherwise fields that do not line up stay at their
     * defaults.
     */
    @GET("/calendar/getresourcelist")
    Observable<Result<List<Star>>> getStarResources(@Query("category_id") int cat_id,
                                                    @Query("sso_tk") String sso_tk,
                                                    @Query("limit") int limit,
                                                    @Query("offset") int offset);

    /**
     * classify_id is only the Java name; the value is still sent as category_id.
     */
    @GET("/calendar/getresourcelist")
    Observable<Result<List<Movie>>> getMovieResources(@Query("category_id") int classify_id,
                                                      @Query("sso_tk") String sso_tk,
                                                      @Query("limit") int limit,
                                                      @Query("offset") int offset);

    @GET("/calendar/getresourcelist")
    Observable<Result<List<TV>>> getTvResources(@Query("category_id") int cat_id,
                                                @Query("sso_tk") String sso_tk,
                                                @Query("limit") int limit,
                                                @Query("offset") int offset);

    @GET("/calendar/getresourcelist")
    Observable<Result<List<Variety>>> getVarietyResources(@Query("category_id") int cat_id,
                                                          @Query("sso_tk") String sso_tk,
                                                          @Query("limit") int limit,
                                                          @Query("offset") int offset);

    /**
     * Unlike getresourcelist, this takes cid and appid and returns the shared Followable type
     * rather than a concrete kind.
     */
    @GET("/api/v1/category")
    Observable<Result<List<Followable>>> getFollowCategory(@Query("cid") int cid,
                                                           @Query("appid") String appid,
                                                           @Query("sso_tk") String sso_tk,
                                                           @Query("limit") int limit,
                                                           @Query("offset") int offset);


    /**
     * Sends only the token and gets back a list of Star, the same element type as
     * getStarResources.
     */
    @GET("/calendar/changestar")
    Observable<Result<List<Star>>> getChangeStar(@Query("sso_tk") String sso_tk);

    /**
     * Keyed by resource_id rather than category_id, and returns category tabs instead of
     * resources.
     */
    @GET("/calendar/getcategory")
    Observable<Result<List<CategoryTab>>> getCategoryTabs(@Query("resource_id") int resource_id);
}
