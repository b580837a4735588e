/*
 * Declares the Retrofit endpoints behind the app's content features, from almanac and
 * constellation data, cycle health tips and traffic limits to lottery, news, daily tests, home and
 * mine-page cards, messages and subscriptions. Retrofit turns each method into one HTTP request
 * built from its path, @Query and @Field annotations. Most methods wrap the payload in Result and
 * return an RxJava Observable; two return Flowable, two return a bare bean, and two return Result
 * with no type argument. The Rx types are cold, so nothing is sent until a caller subscribes, and
 * each new subscription sends the request again. The methods share no state, so callers supply
 * channel, version, source and sso_tk on each call that takes them.
 */
package com.alvonix.calendar.network.service;

import com.alvonix.calendar.bean.AlmanacCardAd;
import com.alvonix.calendar.bean.ConstellationFortune;
import com.alvonix.calendar.bean.Health;
import com.alvonix.calendar.bean.HotNews;
import com.alvonix.calendar.bean.LaughArticle;
import com.alvonix.calendar.bean.ListResult;
import com.alvonix.calendar.bean.LotteryHomeData;
import com.alvonix.calendar.bean.LotteryTicket;
import com.alvonix.calendar.bean.MessageCenterInfo;
import com.alvonix.calendar.bean.MineTool;
import com.alvonix.calendar.bean.MoreHealthTips;
import com.alvonix.calendar.bean.NewShare;
import com.alvonix.calendar.bean.OrderInfo;
import com.alvonix.calendar.bean.PapayaModel;
import com.alvonix.calendar.bean.ReportResult;
import com.alvonix.calendar.bean.TrafficRestrictionInfo;
import com.alvonix.calendar.data.CardItem;
import com.alvonix.calendar.data.JumpInfo;
import com.alvonix.calendar.module.dailytest.bean.DailyTest;
import com.alvonix.calendar.module.dailytest.bean.DailyTestDetails;
import com.alvonix.calendar.module.dailytest.bean.DailyTestPast;
import com.alvonix.calendar.network.Result;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths that start with a slash are resolved from the host root of the base URL, dropping any path
 * the base URL carries. The two GetMessageByTx paths have no slash, so they are resolved under the
 * base URL's path; if the base URL has no path, both forms reach the same place. Most card methods
 * take channel, source, version and type in that order, but getScratchCards takes type before
 * version, so positional calls must follow each signature.
 */
public interface CalendarApi2 {

    /**
     * Fetches fortune data for the constellation chosen by star_id over the dates from startDate
     * to endDate. Each argument becomes a query parameter. A null String is left out of the URL
     * rather than sent empty, while the int arguments are always sent, so a zero star_id or
     * version still reaches the server as 0.
     */
    @GET("/almanac/GetConstellationDay")
    Observable<Result<ConstellationFortune>> getConstellationDay(
            @Query("startDate") String startDate,
            @Query("endDate") String endDate,
            @Query("star_id") int star_id,
            @Query("channel") String channel,
            @Query("version") int version);

    // Health Tips
    @GET("/woman/GetMgData")
    Flowable<Result<PapayaModel>> getCycleData(
            @Query("daysOfCycle") int daysOfCycle,
            @Query("daysOfStage") int daysOfStage,
            @Query("stage") String stage,
            @Query("channel") String channel,
            @Query("version") int version
    );

    /**
     * Sends the same five cycle parameters as getCycleData, plus page and page_size to page
     * through tips. The two cycle counts are both ints, so swapping daysOfCycle and daysOfStage at
     * a call site compiles and sends each value under the other's name. As with the Observable
     * methods, the Flowable from Retrofit emits one response and then completes, or emits an error
     * if the request fails.
     */
    @GET("/woman/GetHealthTips")
    Flowable<Result<MoreHealthTips>> getHealthTips(
            @Query("daysOfCycle") int daysOfCycle,
            @Query("daysOfStage") int daysOfStage,
            @Query("stage") String stage,
            @Query("channel") String channel,
            @Query("version") int version,
            @Query("page") int page,
            @Query("page_size") int page_size
    );

    // 流量管制
    @GET("/tool/Traffic")
    Observable<Result<TrafficRestrictionInfo>> getTrafficRestrictions(@Query("city") String city,
                                                                      @Query("clientTime") long clientTime);

    // 预测幸运日
    @GET("/almanac/GetLuckDay")
    Observable<Result<ArrayList<String>>> getLuckyDays(
            @Query("startDate") String startDate,
            @Query("endDate") String endDate,
            @Query("keyword") String keyword);

    // 上报用户信息
    @FormUrlEncoded
    @POST("/tool/UploadLog")
    Observable<ReportResult> uploadLog(@Field("imei") String imei,
                                       @Field("androidid") String androidid,
                                       @Field("mac") String mac,
                                       @Field("longitude") String longitude,
                                       @Field("latitude") String latitude,
                                       @Field("city") String city,
                                       @Field("networktype") String netWorkType,
                                       @Field("build_version") String buildVersion,
                                       @Field("product_vendor") String productVendor,
                                       @Field("product_model") String productModel,
                                       @Field("os_type") String osType,
                                       @Field("os_version") String osVersion,
                                       @Field("wifi_ssid") String wifi_ssid,
                                       @Field("area") String area,
                                       @Field("ip") String ip,
                                       @Field("stepSensor") String stepSensor,
                                       @Field("channel") String channel,
                                       @Field("height") String height,
                                       @Field("weight") String weight,
                                       @Field("gender") String gender);

    // 获取彩票首页
    @GET("/tool/GetHomeData")
    Observable<Result<LotteryHomeData>> getLotteryHome();

    /**
     * Returns one page of tickets of the given type, with page and page_size choosing the slice.
     * Retrofit URL-encodes the where string, so callers pass it raw; encoding it first would
     * encode it twice. The list sits inside ListResult inside Result, so callers unwrap both
     * layers to reach the tickets.
     */
    @GET("/tool/GetListTic")
    Observable<Result<ListResult<ArrayList<LotteryTicket>>>> getLotteryTickets(@Query("type") String type,
                                                                                @Query("page") int page,
                                                                                @Query("page_size") int page_size,
                                                                                @Query("where") String where);

    // 获取健康咨询
    @GET("tool/GetMessageByTx")
    Observable<Result<ListResult<ArrayList<Health>>>> getMessagePage(@Query("page") int page,
                                                                     @Query("page_size") int page_size);

    /**
     * Calls the same endpoint as getMessagePage but sends no page or page_size, so the slice
     * returned is whatever the server uses when both are absent. Both of these paths lack a
     * leading slash, so changing the base URL's path moves these two calls but not the others.
     */
    @GET("tool/GetMessageByTx")
    Observable<Result<ListResult<ArrayList<Health>>>> getHealthMessages();

    // 获取天天基金
    @GET("/tool/GetEastMoney")
    Observable<Result<ArrayList<NewShare>>> getEastMoneyShares();

    // 获取第三方的段子资讯(搞笑)
    @GET("/rss/3rd")
    Observable<LaughArticle> getThirdPartyArticle(@Query("appid") String appid,
                                                  @Query("secret") String secret);

    // ======================================= 每日一测部分 ==========================================
    @FormUrlEncoded
    @POST("/tool/GetDailyTestList")
    Observable<Result<ListResult<ArrayList<DailyTestPast>>>> getDailyTestList(@Field("version") int version,
                                                                              @Field("channel") String channel,
                                                                              @Field("source") String source,
                                                                              @Field("page") int page,
                                                                              @Field("limit") int limit);

    @FormUrlEncoded
    @POST("/tool/UploadDailyTest")
    Observable<Result> uploadDailyTestAnswer(@Field("test_id") int test_id,
                                             @Field("sso_tk") String sso_tk,
                                             @Field("answer_id") int answer_id,
                                             @Field("version") int version,
                                             @Field("channel") String channel,
                                             @Field("source") String source);

    /**
     * Fetches the details of one test_id. Here and in the other daily-test POSTs, sso_tk travels
     * in the form body. By contrast, getAlmanacCard, getSubscriptionCenter and followSubscription
     * send it as a query parameter, where it becomes part of the request URL.
     */
    @FormUrlEncoded
    @POST("/tool/GetDetailTest")
    Observable<Result<DailyTestDetails>> getDailyTestDetail(@Field("test_id") int test_id,
                                                            @Field("sso_tk") String sso_tk,
                                                            @Field("version") int version,
                                                            @Field("channel") String channel,
                                                            @Field("source") String source);

    /**
     * Pages through the tests tied to the user of sso_tk, using page and limit as getDailyTestList
     * does. The field order differs, with source last here but third there, so each call site must
     * follow its own signature.
     */
    @FormUrlEncoded
    @POST("/tool/GetUserDetailList")
    Observable<Result<ListResult<ArrayList<DailyTestPast>>>> getUserDailyTestList(@Field("sso_tk") String sso_tk,
                                                                                  @Field("version") int version,
                                                                                  @Field("channel") String channel,
                                                                                  @Field("page") int page,
                                                                                  @Field("limit") int limit,
                                                                                  @Field("source") String source);

    // ======================================= 卡片部分 ==========================================

    /**
     * 首页“今日宜忌”卡片下的广告位
     */
    @GET("/card/GetHomeAd")
    Observable<Result<JumpInfo>> getHomeAd(@Query("channel") String channel,
                                           @Query("source") String source,
                                           @Query("version") int version,
                                           @Query("type") String card_type);

    /**
     * 获取 每日一测 卡片相关信息
     */
    @FormUrlEncoded
    @POST("/tool/GetDailyTestCard")
    Observable<Result<DailyTest>> getDailyTestCard(@Field("version") int version,
                                                   @Field("channel") String channel,
                                                   @Field("source") String source);

    /**
     * Rotate 卡片
     */
    @GET("/card/getRotate")
    Observable<Result<ArrayList<JumpInfo>>> getRotateCards(@Query("channel") String channel,
                                                           @Query("source") String source,
                                                           @Query("version") int version,
                                                           @Query("type") String card_type);

    /**
     * Almanac Card
     */
    @GET("/almanac/getAlmamacCardNew")
    Observable<Result<AlmanacCardAd>> getAlmanacCard(@Query("sso_tk") String sso_token,
                                                     @Query("version") int version,
                                                     @Query("channel") String channel,
                                                     @Query("source") String source);

    /**
     * Mine 我的工具推荐位
     */
    @GET("/ui/getNewMyTag")
    Observable<Result<ArrayList<MineTool>>> getMineTools(@Query("channel") String channel,
                                                         @Query("source") String source,
                                                         @Query("version") int version,
                                                         @Query("type") String card_type);

    /**
     * 获取刮刮乐卡片
     */
    @GET("/ui/getScratchable")
    Observable<Result<ArrayList<CardItem>>> getScratchCards(@Query("channel") String channel,
                                                            @Query("source") String source,
                                                            @Query("type") String card_type,
                                                            @Query("version") int version);

    /**
     * 获取消息中心的消息列表
     */
    @GET("/message/getmsgList")
    Observable<Result<ArrayList<MessageCenterInfo>>> getMessageCenter(@Query("channel") String channel);

    // ======================================= 热点资讯部分 ==========================================
    @GET("/sug-hot")
    Observable<Result<ArrayList<HotNews>>> getHotNews(
            @Query("channel") String channel,
            @Query("realhot_limit") int realhot_limit,
            @Query("src") String src
    );

    // ======================================= 查看订阅号部分 ==========================================
    @GET("/Subscription/SubscriptionCenter")
    Observable<Result<ArrayList<OrderInfo>>> getSubscriptionCenter(@Query("sso_tk") String sso_token,
                                                                   @Query("version") int version,
                                                                   @Query("channel") String channel);

    // ======================================= 每日好日板块部分 ==========================================
    @GET("/almanac/GetKeyWord")
    Observable<Result<ArrayList<String>>> getKeyWords(@Query("version") int version);

    // ======================================= 订阅号关注部分 ==========================================
    @GET("/Subscription/NewFollow")
    Observable<Result> followSubscription(@Query("sso_tk") String ssoTk,
                                          @Query("type") int type,
                                          @Query("sub_id") String subId);

}
