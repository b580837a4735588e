/*
 * Declares the account server calls: OAuth login and binding, mobile code registration and login,
 * profile updates, ticket checks, avatar upload, and password or phone binding, plus a Tencent
 * access token request. ApiClient.createAccountApi roots it at the SSO URL on cachedClient.
 * oauthLogin, bindOauthV2, mobileShortRegAndLogin and loginJq parse the body directly into
 * AccountResult, and the Tencent call into TencentAuth; most others use Result, several of them
 * raw, so Gson gets no type argument for it. Keys come from the annotations, not the Java names:
 * signature is sent as msn, marsToken as loginToken, and bindPassword's token as tk.
 */
package com.alvonix.calendar.network.service;

import com.alvonix.calendar.bean.AccountResult;
import com.alvonix.calendar.data.account.NewUser;
import com.alvonix.calendar.data.account.TencentAuth;
import com.alvonix.calendar.data.account.User;
import com.alvonix.calendar.module.account.Avatar;
import com.alvonix.calendar.network.Result;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * 服务器账户操作
 */

public interface WeChatApi {

    /**
     * Form body; a null String field is left out rather than sent empty. oauth_type is an int and
     * always goes out as its decimal text. The key oauht_unionid is sent exactly as the annotation
     * spells it, whatever the parameter is called. singleLogin is a String here, so null omits it,
     * whereas mobileShortRegAndLogin and loginJq take a boolean that always sends true or false.
     */
    @FormUrlEncoded
    @POST("/user/oauthUserLogin")
    Observable<AccountResult> oauthLogin(@Field("oauth_uid") String oauth_uid,
                                         @Field("oauth_token") String oauth_token,
                                         @Field("oauth_refresh_token") String oauth_refresh_token,
                                         @Field("oauth_type") int oauth_type,
                                         @Field("oauht_unionid") String oauht_unionid,
                                         @Field("appid") String appid,
                                         @Field("singleLogin") String singleLogin,
                                         @Field("equipType") String equipType,
                                         @Field("equipID") String equipID,
                                         @Field("softID") String softID,
                                         @Field("imei") String imei,
                                         @Field("mac") String mac,
                                         @Field("plat") String plat);

    /**
     * All values go in the query string and no body annotation is declared, so Retrofit sends the
     * POST with an empty body. refreshToken and nickName are sent as oauth_refresh_token and
     * nickname, and the raw Result gives Gson no payload type.
     */
    @POST("/user/oauthBind")
    Observable<Result> bindOauth(@Query("sso_tk") String tk,
                                 @Query("oauth_uid") String oauth_uid,
                                 @Query("oauth_token") String oauth_token,
                                 @Query("oauth_refresh_token") String refreshToken,
                                 @Query("oauth_type") int oauth_type,
                                 @Query("nickname") String nickName,
                                 @Query("photo") String photo,
                                 @Query("plat") String plat);

    // 第三方账号绑定V2版本
    @FormUrlEncoded
    @POST("/user/oauth/OauthBindV2")
    Observable<AccountResult> bindOauthV2(@Field("sso_tk") String tk,
                                 @Field("oauth_uid") String oauth_uid,
                                 @Field("oauth_token") String oauth_token,
                                 @Field("oauht_unionid") String unionId,
                                 @Field("appid") String appid,
                                 @Field("oauth_refresh_token") String refreshToken,
                                 @Field("oauth_type") int oauth_type,
                                 @Field("plat") String plat);


    Observable<Result<User>> loginWithToken(String oauth_uid,
                                            String oauth_token,
                                            String oauth_refresh_token,
                                            String oauth_type,
                                            String oauth_unionid,
                                            String appid,
                                            String equipType,
                                            String equipId,
                                            String softId);


    /**
     * A GET with twelve query keys; any null String among them, such as captchaValue or captchaId,
     * is omitted rather than sent empty. equipId and softId go out as equipID and softID.
     */
    @GET("/user/sendMobileCode")
    Observable<Result> sendMobileCode(@Query("mobile") String mobile,
                                      @Query("plat") String plat,
                                      @Query("action") String action,
                                      @Query("codeExpire") String codeExpire,
                                      @Query("captchaValue") String captchaValue,
                                      @Query("captchaId") String captchaId,
                                      @Query("equipType") String equipType,
                                      @Query("equipID") String equipId,
                                      @Query("softID") String softId,
                                      @Query("imei") String imei,
                                      @Query("mac") String mac,
                                      @Query("lang") String lang);

    Observable<Result<User>> registerUser(String tk,
                                          String plat,
                                          String mobile,
                                          String code,
                                          String pwd,
                                          String equipType,
                                          String equipId,
                                          String softId,
                                          String imei,
                                          String mac,
                                          String longitude,
                                          String latitude,
                                          String cid);

    /**
     * 更新用户数据
     */
    @FormUrlEncoded
    @POST("/user/updateUserInfo")
    Observable<Result> updateUserInfo(@Field("tk") String tk,
                                      @Field("plat") String plat,
                                      @Field("gender") String gender,
                                      @Field("qq") String qq,
                                      @Field("birthday") String birthday,
                                      @Field("nickname") String nickName,
                                      @Field("msn") String signature,
                                      @Field("province") String province,
                                      @Field("city") String city,
                                      @Field("postCode") String postCode,
                                      @Field("address") String address,
                                      @Field("education") String education,
                                      @Field("industry") String industry,
                                      @Field("job") String job,
                                      @Field("income") String income,
                                      @Field("name") String name);

    /**
     * 手机号验证码注册并登录
     */
    @FormUrlEncoded
    @POST("/user/mobileShortRegAndLogin")
    Observable<AccountResult> mobileShortRegAndLogin(@Field("mobile") String mobile,
                                                     @Field("code") String code,
                                                     @Field("plat") String plat,
                                                     @Field("equipType") String equipType,
                                                     @Field("equipID") String equipId,
                                                     @Field("softID") String softId,
                                                     @Field("imei") String imei,
                                                     @Field("mac") String mac,
                                                     @Field("longitude") String longitude,
                                                     @Field("latitude") String latitude,
                                                     @Field("cid") String cid,
                                                     @Field("lac") String lac,
                                                     @Field("singleLogin") boolean singleLogin);

    /**
     * 登出服务器
     */
    @FormUrlEncoded
    @POST("/user/clientlogout")
    Observable<Result> logout(@Field("tk") String tk,
                              @Field("plat") String plat);

    /**
     * 得到已登录用户的用户数据
     */
    @GET("/user/checkTicket")
    Observable<Result> checkTicket(@Query("tk") String tk,
                              @Query("plat") String plat);

    /**
     * 发送验证码
     */
    Observable<Result> sendCaptcha(String mobile,
                                  String type);

    Observable<Result> checkCaptcha(String mobile,
                                    String code);

    /**
     * 更新token
     */
    Observable<Result> refreshAuthToken(String tk,
                                        String refresh_token);

    Observable<Result> queryAccountStatus(String mobile,
                                          String ter_uuid);


    /**
     * 极清页面请求服务器
     */
    @FormUrlEncoded
    @POST("/user/web/JqLogin")
    Observable<AccountResult> loginJq(@Field("loginToken") String marsToken,
                                 @Field("source") String sourceType,
                                 @Field("plat") String plat,
                                 @Field("equipType") String equipType,
                                 @Field("equipID") String equipId,
                                 @Field("softID") String softId,
                                 @Field("imei") String imei,
                                 @Field("mac") String mac,
                                 @Field("longitude") String longitude,
                                 @Field("latitude") String latitude,
                                 @Field("cid") String cid,
                                 @Field("lac") String lac,
                                 @Field("singleLogin") boolean singleLogin);

    /**
     * Multipart: each PartMap entry becomes a part named by its key, and Retrofit throws if the
     * map, a key or a value is null. plat and tk travel in the query string, not in the multipart
     * body, and the response is parsed into Result<Avatar>.
     */
    @Multipart
    @POST("/user/uploadPhoto")
    Observable<Result<Avatar>> uploadAvatar(@PartMap Map<String, RequestBody> params,
                                  @Query("plat") String plat,
                                  @Query("tk") String tk);

    /**
     * Same path as checkTicket with three more int flags. As primitives they are always sent, so
     * none can be left out, and 0 goes out as the text 0.
     */
    @GET("/user/checkTicket")
    Observable<Result> checkTicketDetail(@Query("tk") String tk,
                                   @Query("plat") String plat,
                                   @Query("need_expire") int needExpire,
                                   @Query("need_profile") int needProfile,
                                   @Query("all") int all);

    Observable<Result> bindAccount(String tk,
                                   String plat,
                                   String openId,
                                   String openToken,
                                   String unionId);

    /**
     * The empty parentheses on FormUrlEncoded change nothing. mobile, code, password, the token
     * and plat form the body; the token key here is sso_tk, while logout and checkTicket use tk.
     */
    @FormUrlEncoded()
    @POST("/user/setMobile")
    Observable<Result> setMobile(@Field("mobile") String mobile,
                                @Field("code") String code,
                                @Field("password") String password,
                                @Field("sso_tk") String sso_tk,
                                @Field("plat") String plat);


    /**
     * A GET with only sso_tk; the body is parsed into Result<NewUser> rather than Result<User>.
     */
    @GET("/user/Register/GetUserDataByUid")
    Observable<Result<NewUser>> getUserData(@Query("sso_tk") String sso_tk);

    // 绑定密码
    @FormUrlEncoded()
    @POST("/user/bindUserPwd")
    Observable<Result> bindPassword(@Field("tk") String sso_tk,
                                @Field("code") String code,
                                @Field("pwd") String password,
                                @Field("plat") String plat);



     /*
        腾讯服务器 获取access_token接口
     */

    @GET("/sns/oauth2/access_token")
    Observable<TencentAuth> getTencentAccessToken(@Query("appid") String appid,
                                           @Query("secret") String secret,
                                           @Query("code") String code,
                                           @Query("grant_type") String authorization_code);

    Observable<Result> unbindAccount(String tk,
                                 String plat,
                                 String oauth_uid);


}
