/*
 * Builds one Retrofit service per client over a new OkHttpClient, decodes JSON with Gson and
 * returns RxJava 2 Observables. Each public call passes straight through to the matching endpoint,
 * and a request is sent only when the returned Observable is subscribed, so the caller chooses the
 * thread. Paged endpoints take a page number and a size, and the star, wallpaper and ring calls
 * carry the user's token as a query parameter. The base url is read once in the constructor, so a
 * change to the system property reaches only clients made afterwards.
 */
package com.eldeno.clock.starclock.http;

import com.eldeno.clock.starclock.http.model.BaseModel;
import com.eldeno.clock.starclock.http.model.News;
import com.eldeno.clock.starclock.http.model.Ringtone;
import com.eldeno.clock.starclock.http.model.StarAvatar;
import com.eldeno.clock.starclock.http.model.StarWallpaper;
import com.eldeno.clock.starclock.http.model.VagueStar;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The star clock's server: stars, wallpapers, ringtones and hot news. The server is named by the
 * system property "starclock.api.url", read when a client is made.
 */
public class AlarmHttpClient {
    /**
     * Without the property, a built-in default address is used. AlarmHttpClientForHoliday reads
     * the same value. Retrofit refuses a base url whose path doesn't end in "/", so a property
     * value without the trailing slash makes the constructor throw.
     */
    static String baseUrl() {
        return System.getProperty("starclock.api.url", "https://starclock.example/");
    }

    interface Api {
        @GET("star/follow")
        Observable<BaseModel<StarAvatar>> getFollowStars(@Query("token") String token, @Query("size") int size,
                                                         @Query("page") int page);

        @GET("star/search")
        Observable<BaseModel<StarAvatar>> searchStars(@Query("token") String token, @Query("size") int size,
                                                      @Query("name") String name, @Query("page") int page);

        /**
         * Takes no token: only the search word and how many matches to return.
         */
        @GET("star/vague")
        Observable<BaseModel<VagueStar>> searchVague(@Query("word") String word, @Query("size") int size);

        @GET("wallpaper/home")
        Observable<BaseModel<StarWallpaper>> getStarWallpaperHome(@Query("token") String token,
                                                                  @Query("name") String name,
                                                                  @Query("page") int page, @Query("size") int size);

        @GET("wallpaper/more")
        Observable<BaseModel<StarWallpaper>> getStarWallpaperMore(@Query("category") int category,
                                                                  @Query("token") String token,
                                                                  @Query("size") int size,
                                                                  @Query("name") String name, @Query("page") int page);

        @GET("wallpaper/search")
        Observable<BaseModel<StarWallpaper>> searchWallpaper(@Query("token") String token, @Query("name") String name,
                                                             @Query("size") int size, @Query("page") int page);

        @GET("ring/recommend")
        Observable<BaseModel<Ringtone>> queryRecommendList(@Query("token") String token, @Query("keyword") String keyword,
                                                           @Query("size") int size, @Query("page") int page);

        @GET("ring/select")
        Observable<BaseModel<Ringtone>> querySelectList(@Query("token") String token, @Query("keyword") String keyword,
                                                        @Query("size") int size, @Query("page") int page);

        @GET("ring/subscribe")
        Observable<BaseModel<Ringtone>> querySubscribeList(@Query("token") String token, @Query("keyword") String keyword,
                                                           @Query("size") int size, @Query("page") int page);

        @GET("ring/search")
        Observable<BaseModel<Ringtone>> searchRing(@Query("token") String token, @Query("keyword") String keyword,
                                                   @Query("size") int size, @Query("page") int page);

        /**
         * Takes no token and no paging; every item is a News entry.
         */
        @GET("news/hot")
        Observable<BaseModel<News>> getHotNews();
    }

    /**
     * Made once in the constructor and shared by every call on this client.
     */
    private final Api api;

    /**
     * Each new client builds its own OkHttpClient, with its own connection pool and threads.
     */
    public AlarmHttpClient() {
        api = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    public Observable<BaseModel<StarAvatar>> getFollowStars(String token, int size, int page) {
        return api.getFollowStars(token, size, page);
    }

    public Observable<BaseModel<StarAvatar>> searchStars(String token, int size, String name, int page) {
        return api.searchStars(token, size, name, page);
    }

    public Observable<BaseModel<VagueStar>> searchVague(String word, int size) {
        return api.searchVague(word, size);
    }

    /**
     * Here page comes before size, the reverse of searchWallpaper and the ring calls.
     */
    public Observable<BaseModel<StarWallpaper>> getStarWallpaperHome(String token, String name, int page, int size) {
        return api.getStarWallpaperHome(token, name, page, size);
    }

    /**
     * category comes first; the rest follow the endpoint's order of token, size, name, page.
     */
    public Observable<BaseModel<StarWallpaper>> getStarWallpaperMore(int category, String token, int size,
                                                                     String name, int page) {
        return api.getStarWallpaperMore(category, token, size, name, page);
    }

    public Observable<BaseModel<StarWallpaper>> searchWallpaper(String token, String name, int size, int page) {
        return api.searchWallpaper(token, name, size, page);
    }

    /**
     * The four ring lists share one signature and differ only in the path they call.
     */
    public Observable<BaseModel<Ringtone>> queryRecommendList(String token, String keyword, int size, int page) {
        return api.queryRecommendList(token, keyword, size, page);
    }

    public Observable<BaseModel<Ringtone>> querySelectList(String token, String keyword, int size, int page) {
        return api.querySelectList(token, keyword, size, page);
    }

    public Observable<BaseModel<Ringtone>> querySubscribeList(String token, String keyword, int size, int page) {
        return api.querySubscribeList(token, keyword, size, page);
    }

    public Observable<BaseModel<Ringtone>> searchRing(String token, String keyword, int size, int page) {
        return api.searchRing(token, keyword, size, page);
    }

    public Observable<BaseModel<News>> getHotNews() {
        return api.getHotNews();
    }
}
