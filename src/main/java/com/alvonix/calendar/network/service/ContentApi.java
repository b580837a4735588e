/*
 * Declares the GET endpoints behind search, the recommendation and follow pages, banners and
 * themes, the star, movie, TV and variety detail tabs, festival and holiday cards, follow and
 * unfollow, and the start page. Each method maps its arguments onto query parameters by the names
 * in @Query and returns an Observable of the converted body, mostly inside a Result. Retrofit
 * leaves a null String argument such as sso_tk out of the URL, while int and long arguments are
 * always sent. Several paths are shared by more than one method and told apart only by a category
 * or tab value, so the method chosen decides the parsed type.
 */
package com.alvonix.calendar.network.service;

import com.alvonix.calendar.bean.AlbumSet;
import com.alvonix.calendar.bean.MV;
import com.alvonix.calendar.bean.News;
import com.alvonix.calendar.bean.PageResult;
import com.alvonix.calendar.bean.RecommendTab;
import com.alvonix.calendar.bean.StarInfo;
import com.alvonix.calendar.bean.UpdateTv;
import com.alvonix.calendar.data.Festival;
import com.alvonix.calendar.data.JumpInfo;
import com.alvonix.calendar.data.festival.ConventionList;
import com.alvonix.calendar.data.follow.Movie;
import com.alvonix.calendar.data.follow.Star;
import com.alvonix.calendar.data.follow.TV;
import com.alvonix.calendar.data.follow.Variety;
import com.alvonix.calendar.data.homepage.ResourceItem;
import com.alvonix.calendar.data.homepage.StarRecentInfo;
import com.alvonix.calendar.module.follow.FollowResponse;
import com.alvonix.calendar.module.follow.recommend.RecommendHome;
import com.alvonix.calendar.module.search.FuzzySearch;
import com.alvonix.calendar.module.search.MediaSearchResult;
import com.alvonix.calendar.network.Result;
import com.alvonix.calendar.spring.SpringTravel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Paths that start with a slash resolve from the host root of the Retrofit base URL and drop any
 * path the base URL has. The few without a leading slash resolve against the base URL's own path,
 * so changing that path moves only those.
 */
public interface ContentApi {

    // 热搜搜索提示接口
    @GET("/isearch/vague")
    Observable<Result<List<FuzzySearch>>> searchVague(@Query("keyword") String keyword,
                                                      @Query("size") int count);

    // 热搜搜索结果接口
    @GET("/isearch/result")
    Observable<Result<MediaSearchResult>> searchResult(@Query("keyword") String keyword,
                                                       @Query("sso_tk") String ssoTk,
                                                       @Query("source") String source,
                                                       @Query("size") String count);

    // 热门搜索标签接口
    @GET("/isearch/recommandisearch")
    Observable<Result<MediaSearchResult>> searchRecommend(@Query("star_limit") int starLimit,
                                                          @Query("movie_limit") int movieLimit);

    // 推荐管理接口
    @GET("/calendar/recommandpage ")
    Observable<Result<RecommendHome>> getRecommendHome(@Query("sso_tk") String ssoTk,
                                                       @Query("star_limit") int starLimit,
                                                       @Query("movie_limit") int movieLimit,
                                                       @Query("tv_limit") int tvLimit,
                                                       @Query("v_limit") int vLimit,
                                                       @Query("version") int version);

    // The same page with the server's default limits.
    @GET("/calendar/recommandpage ")
    Observable<Result<RecommendHome>> getRecommendHome(@Query("sso_tk") String ssoTk,
                                                       @Query("version") int version);

    // banner标签按钮
    @GET("/calendar/getBannerBtn")
    Observable<Result<List<RecommendTab>>> getBannerButtons(@Query("version") int version);

    // 用户关注关系接口
    @GET("/subscription/relationfollow ")
    Observable<Result<RecommendHome>> getRelationFollow(@Query("sso_tk") String ssoTk,
                                                        @Query("version") int version);

    /**
     * Loads a list of Movie for the given sso_tk and timestamp. The timestamp is a long passed
     * through untouched, and the TV and variety methods below take the same two queries, differing
     * only in path and element type.
     */
    @GET("/calendar/getsubmovie ")
    Observable<Result<List<Movie>>> getSubMovies(@Query("sso_tk") String ssoTk, @Query("timestamp") long timestamp);

    /**
     * Same query shape as getSubMovies, but the body is parsed as TV items. Its path is relative,
     * so it is one of those that follow the base URL's path.
     */
    @GET("calendar/getsubtv")
    Observable<Result<List<TV>>> getSubTv(@Query("sso_tk") String ssoTk, @Query("timestamp") long timestamp);

    /**
     * Variety counterpart of the two methods above, with the same two queries.
     */
    @GET("calendar/getsubvariety")
    Observable<Result<List<Variety>>> getSubVarieties(@Query("sso_tk") String ssoTk, @Query("timestamp") long timestamp);

    /**
     * Banner entries come back as JumpInfo items, the same element type that getThemeInfos and
     * getStartPage return. getBannerButtons, by contrast, uses a /calendar path and RecommendTab.
     */
    @GET("ui/bannerinfo")
    Observable<Result<List<JumpInfo>>> getBannerInfo(@Query("version") int version);

    /**
     * The Java parameter timestamp is sent under the query name date, and versionCode is sent as
     * version; the server sees only the query names. Its channel, source, version and type queries
     * match those of getHolidayCards.
     */
    @GET("ui/themeinfo")
    Observable<Result<List<JumpInfo>>> getThemeInfos(@Query("date") long timestamp,
                                                     @Query("channel") String channel,
                                                     @Query("source") String source,
                                                     @Query("version") int versionCode,
                                                     @Query("type") String type);

    /**
     * 获取关注的明星的列表
     */
    @GET("/api/v1/starpage/getsubstar")
    Observable<Result<List<Star>>> getSubStars(@Query("sso_tk") String sso_tk, @Query("limit") int limit);

    /**
     * 获取星光页的明星列表
     *
     * @param sso_tk sso_tk
     */
    @GET("/api/v1/starpage/getallstar")
    Observable<Result<List<Star>>> getAllStars(@Query("sso_tk") String sso_tk);

    /**
     * 获取电影明星的详情
     */
    @GET("/moviespage/detail")
    Observable<Result<StarRecentInfo>> getMovieDetail(@Query("tagid") int tagId, @Query("sso_tk") String sso_tk, @Query("version") int source);

    /**
     * 获取tv的最近更新资源
     */
    @GET("/tvpage/detail")
    Observable<Result<StarRecentInfo>> getTvPageDetail(@Query("tagid") int tagId, @Query("sso_tk") String sso_tk);

    /**
     * 获取综艺的最近更新资源
     */
    @GET("/varietypage/detail")
    Observable<Result<StarRecentInfo>> getVarietyDetail(@Query("tagid") int tagId, @Query("sso_tk") String sso_tk, @Query("videolimit") int limit);

    /**
     * 获取综艺的视频资源
     */
    @GET("/varietypage/VideoDetail")
    Observable<Result<List<ResourceItem>>> getVideoDetail(@Query("tagid") int tagId, @Query("sso_tk") String sso_tk);

    /**
     * 获取Star的最近更新
     */
    @GET("/detail/getStarDetail")
    Observable<Result<StarRecentInfo>> getStarRecentInfo(@Query("tagId") int tagId, @Query("sso_tk") String sso_tk, @Query("version") int source);

    /**
     * 获取节日卡片数据接口
     *
     * @param currentTime 当前日期时间戳
     * @param limit       条数
     */
    @GET("/card/festivalcard")
    Observable<Result<List<Festival>>> getFestivalCards(@Query("timestamp") long currentTime, @Query("limit") int limit);

    /**
     * 获取节假日卡片数据接口
     *
     * @param currentTime 获取节假日数据
     * @param channel     渠道配置
     * @param source      源
     * @param versionCode 版本号
     * @param type        类型
     */
    @GET("/card/holidaycard")
    Observable<Result<List<Festival>>> getHolidayCards(@Query("timestamp") long currentTime,
                                                       @Query("channel") String channel,
                                                       @Query("source") String source,
                                                       @Query("version") int versionCode,
                                                       @Query("type") String type);

    /**
     * Takes no arguments, so every call builds the same URL. The body is parsed as one
     * ConventionList, not as a list of Festival like the two card methods above.
     */
    @GET("/card/festivalinfo")
    Observable<Result<ConventionList>> getFestivalInfo();

    /**
     * 获取明星的电影的列表
     *
     * @param tagId     明星ID
     * @param category  TAB类
     */
    @GET("/api/v2/detail/getStarWork")
    Observable<Result<ArrayList<Movie>>> getStarMovies(@Query("tagId") int tagId,
                                                       @Query("category_id") int category,
                                                       @Query("sso_tk") String sso_tk,
                                                       @Query("version") int version);

    /**
     * 获取明星的电视剧的列表
     *
     * @param tagId     明星ID
     * @param category  TAB类
     */
    @GET("/api/v2/detail/getStarWork")
    Observable<Result<ArrayList<TV>>> getStarTvs(@Query("tagId") int tagId,
                                                 @Query("category_id") int category,
                                                 @Query("sso_tk") String sso_tk,
                                                 @Query("version") int version);

    /**
     * 获取明星的综艺的列表
     *
     * @param tagId     明星ID
     * @param category  TAB类
     */
    @GET("/api/v2/detail/getStarWork")
    Observable<Result<ArrayList<Variety>>> getStarVarieties(
            @Query("tagId") int tagId,
            @Query("category_id") int category,
            @Query("sso_tk") String sso_tk,
            @Query("version") int version);

    /**
     * Fourth method on the getStarWork path. getStarMovies, getStarTvs and getStarVarieties take a
     * whole list, while this one adds limit, skip and source for paging and wraps the items in a
     * PageResult of MV. The category_id sent has to be one the server answers with MV items,
     * because the converter parses into whatever type is declared here.
     */
    @GET("/api/v2/detail/getStarWork")
    Observable<Result<PageResult<MV>>> getStarMvPage(
            @Query("tagId") int tagId,
            @Query("category_id") int category,
            @Query("sso_tk") String sso_tk,
            @Query("version") int version,
            @Query("limit") int limit,
            @Query("skip") int skip,
            @Query("source") int source);

    /**
     * Shares the /api/v2/detail/getStarDetail path with getStarList, getStarAlbums and
     * getStarResourcePage. The Java parameter category is sent as tab_type and picks the tab, and
     * each method parses the body into its own type, here a PageResult of News. Paging uses limit
     * and skip as in getStarMvPage.
     */
    @GET("/api/v2/detail/getStarDetail")
    Observable<Result<PageResult<News>>> getStarNewsPage(@Query("tagId") int tagId,
                                                         @Query("sso_tk") String sso_tk,
                                                         @Query("version") int version,
                                                         @Query("tab_type") int category,
                                                         @Query("limit") int limit,
                                                         @Query("skip") int skip,
                                                         @Query("source") int source);

    /**
     * 获取明星详情中的明星列表
     *
     * @param tagId     明星ID
     * @param category  TAB类
     */
    @GET("/api/v2/detail/getStarDetail")
    Observable<Result<ArrayList<Star>>> getStarList(@Query("tagId") int tagId,
                                                    @Query("sso_tk") String sso_tk,
                                                    @Query("version") int version,
                                                    @Query("tab_type") int category);

    /**
     * Takes only tagId, sso_tk and version, with no tab or paging query, and parses a single
     * StarInfo.
     */
    @GET("/api/v2/detail/getStarHome")
    Observable<Result<StarInfo>> getStarHome(@Query("tagId") int tagId,
                                             @Query("sso_tk") String sso_tk,
                                             @Query("version") int version);


    /**
     * 获取相册列表
     */
    @GET("/api/v2/detail/getStarDetail")
    Observable<Result<AlbumSet>> getStarAlbums(
            @Query("tagId") int tagId,
            @Query("sso_tk") String sso_tk,
            @Query("version") int source,
            @Query("tab_type") int tabType);

    // 电影更新接口
    @GET("/detail/getmoviedetail")
    Observable<Result<List<ResourceItem>>> getMovieResources(@Query("tagId") int tagId,
                                                             @Query("resource_id") int resourceId,
                                                             @Query("sso_tk") String ssoTk,
                                                             @Query("page") int page,
                                                             @Query("limit") int limit);

    /**
     * The path is /detail/getStarDetail without the /api/v2 prefix, so it is a different endpoint
     * from the tab methods above. It pages by page and limit rather than skip. Its queries match
     * getMovieResources and getTvResources, and only the path differs.
     */
    @GET("/detail/getStarDetail")
    Observable<Result<List<ResourceItem>>> getStarResources(@Query("tagId") int tagId,
                                                            @Query("resource_id") int resourceId,
                                                            @Query("sso_tk") String ssoTk,
                                                            @Query("page") int page,
                                                            @Query("limit") int limit);

    /**
     * Resource tab of the v2 star detail endpoint. tabType is sent as tab_type and selects the
     * tab, while limit, skip and source page it as in getStarNewsPage. The result is a PageResult
     * rather than the plain List that getStarResources returns.
     */
    @GET("/api/v2/detail/getStarDetail")
    Observable<Result<PageResult<ResourceItem>>> getStarResourcePage(@Query("tagId") int tagId,
                                                                     @Query("sso_tk") String ssoTk,
                                                                     @Query("version") int version,
                                                                     @Query("tab_type") int tabType,
                                                                     @Query("limit") int limit,
                                                                     @Query("skip") int skip,
                                                                     @Query("source") int source);

    // 电视剧更新接口
    @GET("/detail/gettvdetail")
    Observable<Result<List<ResourceItem>>> getTvResources(@Query("tagId") int tagId,
                                                          @Query("resource_id") int resourceId,
                                                          @Query("sso_tk") String ssoTk,
                                                          @Query("page") int page,
                                                          @Query("limit") int limit);

    // 取消关注接口
    @GET("/subscription/deletefollow")
    Observable<Result> unfollowTag(
            @Query("appid") String appId,
            @Query("sso_tk") String ssoTk,
            @Query("type") int type,
            @Query("tagid") int tagId);

    // 关注接口
    @GET("/subscription/follow")
    Observable<Result> followTag(
            @Query("appid") String appId,
            @Query("sso_tk") String ssoTk,
            @Query("type") int type,
            @Query("tagid") int tagId);

    // 标签查询状态接口
    @GET("/subscription/tagstatus")
    Observable<Result<FollowResponse>> getTagStatus(@Query("tagid") int tagId, @Query("sso_tk") String ssoTk);

    /**
     * Start page data is keyed by imei, version and channel, the same three queries that
     * LockPageApi.getLockPage sends. A null imei or channel is left out of the URL, and the reply
     * is one JumpInfo, not a list.
     */
    @GET("/ui/getStartPage")
    Observable<Result<JumpInfo>> getStartPage(@Query("imei") String imei,
                                              @Query("version") int version,
                                              @Query("channel") String channel);

    /**
     * 获取开机页数据的接口
     */
    @GET("/calendar/bootpage")
    Observable<Result<RecommendHome>> getBootRecommend(@Query("sso_tk") String sso_tk,
                                                       @Query("star_limit") int star_limit,
                                                       @Query("movie_limit") int movie_limit);

    /**
     * 获取过期综艺数据
     */
    @GET("varietypage/getovertime")
    Observable<Result<List<UpdateTv>>> getOvertimeVariety(@Query("sso_tk") String sso_tk);

    /**
     * 获取过期电视剧数据
     */
    @GET("tvpage/getovertime")
    Observable<Result<List<UpdateTv>>> getOvertimeTv(@Query("sso_tk") String sso_tk);

    /**
     * Relative path like getSubTv. It takes a single key query and parses a list of SpringTravel,
     * and a null key drops that query entirely.
     */
    @GET("card/ticketinfo")
    Observable<Result<List<SpringTravel>>> getTicketInfo(@Query("key") String key);
}
