/*
 * Calls the punch, apply and WeChat pay endpoints, all with the fixed ak header. Each returns the
 * raw ResponseBody unparsed, so the caller reads the body itself and must close it.
 */
package com.alvonix.calendar.network.service;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * 打卡
 */
public interface PunchApi {

    /**
     * The Java parameter type is sent under the query name game_no.
     */
    @Headers("ak:phone_alvonix_calendar")
    @GET("/api/v1/punch/paycheck")
    Observable<ResponseBody> getPaycheck(@Query("sso_tk") String ssoTk,
                                         @Query("game_no") int type);

    /**
     * appid is an int here and is sent as its decimal text.
     */
    @Headers("ak:phone_alvonix_calendar")
    @GET("/api/v1/punch/apply")
    Observable<ResponseBody> applyPunch(@Query("sso_tk") String ssoTk,
                                        @Query("game_no") int gameNo,
                                        @Query("appid") int appid);

    /**
     * A WeChat payment order for the order info and amount; the answer is the raw Result JSON of
     * a WechatPayInfo.
     */
    @Headers("ak:phone_alvonix_calendar")
    @GET("/api/v1/pay/wechat")
    Observable<ResponseBody> getWechatPayInfo(@Query("order_info") String orderInfo,
                                              @Query("amount") int amount,
                                              @Query("pay_type") int payType);
}
