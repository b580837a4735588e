/*
 * Declares the game and punch endpoints for the next game, the home and record pages, subscription
 * info, the last award, the punch report and the punch PK data. Every method is a GET whose
 * arguments become query parameters. Every method also carries the same fixed ak header through
 * @Headers, so a change to that header value has to be made on all seven methods.
 */
package com.alvonix.calendar.network.service;

import com.alvonix.calendar.module.game.GameLastAward;
import com.alvonix.calendar.module.game.GameMainInfo;
import com.alvonix.calendar.module.game.GameNext;
import com.alvonix.calendar.module.game.GameOrderInfo;
import com.alvonix.calendar.module.game.GamePunchPkInfo;
import com.alvonix.calendar.module.game.GamePunchReport;
import com.alvonix.calendar.module.game.GameRecordInfo;
import com.alvonix.calendar.network.Result;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

/**
 * 打卡/游戏相关接口
 */

public interface GameApi {

    @Headers("ak:phone_alvonix_calendar")
    @GET("/api/v1/game/NextGame")
    Observable<Result<GameNext>> getNextGame();

    @Headers("ak:phone_alvonix_calendar")
    @GET("/api/v1/my/home")
    Observable<Result<GameRecordInfo>> getMyHome(@Query("sso_tk") String ssoTk,
                                                 @Query("page") int page,
                                                 @Query("limit") int limit);

    @Headers("ak:phone_alvonix_calendar")
    @GET("/api/v1/game/home")
    Observable<Result<GameMainInfo>> getGameHome(@Query("sso_tk") String ssoTk);

    @Headers("ak:phone_alvonix_calendar")
    @GET("/api/v1/game/SubscriptionInfo")
    Observable<Result<GameOrderInfo>> getSubscriptionInfo(@Query("sso_tk") String ssoTk);

    @Headers("ak:phone_alvonix_calendar")
    @GET("/api/v1/game/lastaward")
    Observable<Result<GameLastAward>> getLastAward(@Query("sso_tk") String ssoTk);

    /**
     * Unlike the other methods here, the body is parsed straight into GamePunchReport with no
     * Result wrapper, so the JSON must have GamePunchReport's own shape. appid is a String here,
     * while PunchApi.applyPunch sends it as an int.
     */
    @Headers("ak:phone_alvonix_calendar")
    @GET("/api/v1/punch/report")
    Observable<GamePunchReport> getPunchReport(@Query("sso_tk") String ssoTk,
                                               @Query("game_no") int gameNo,
                                               @Query("appid") String appid);

    @Headers("ak:phone_alvonix_calendar")
    @GET("/api/v1/punch/PunchPK")
    Observable<Result<GamePunchPkInfo>> getPunchPk(@Query("sso_tk") String ssoTk,
                                                   @Query("game_no") int gameNo);
}
