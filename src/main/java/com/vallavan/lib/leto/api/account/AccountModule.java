/*
 * Serves the mini app's account calls through the host container: login, user info, session
 * exchange and checks, permission authorization, user property lookup and exit. Most calls build a
 * request bean and serialize it with Gson into HttpParams. They send it with an RxVolley GET and
 * answer through IApiCallback from the asynchronous HttpCallbackDecode, with result code 0 for
 * success and 1 for failure. State passes between calls through the shared AppConfig. Login stores
 * the server's code there, getUserInfo and code2Session read it back, and code2Session stores the
 * session key as the user token, while checkSession sends the user token AppConfig holds.
 */
package com.vallavan.lib.leto.api.account;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.api.PermissionRequest;
import com.vallavan.lib.leto.api.bean.JsCode2SessionRequestBean;
import com.vallavan.lib.leto.api.bean.UserInfoRequestBean;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.utils.SharePreferencesUtil;
import com.pelnefen.game.base.bean.BaseRequestBean;
import com.pelnefen.game.base.bean.LoginRequestBean;
import com.pelnefen.game.base.bean.MgcPropertyResultBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.interact.GetPropertyInteract;
import com.pelnefen.game.base.login.LoginManager;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.GameUtil;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "login",
        "getUserInfo",
        "webapi_getuserinfo",
        "checkSession",
        "code2Session",
        "exitMiniProgram",
        "authorize",
        "getUserProperty",
})
public class AccountModule extends AbsModule {
    // Shared per-app configuration: read for the app id, and written with the login code and the
    // user token, so what one call stores is seen by the next.
    private AppConfig appConfig;

    // Temp directory of the mini app, resolved once at construction; when it is empty, login,
    // getUserInfo and checkSession fail at once with code 1 and send no request.
    private String tempPath;

    public AccountModule(Context context, AppConfig appConfig) {
        super(context);
        this.appConfig = appConfig;
        tempPath = appConfig.getMiniAppTempPath(context);
    }

    // Only the "scope.record" scope, compared case-insensitively, is actually checked, against
    // RECORD_AUDIO; any other scope is answered with code 0 at once. A paramStr that is not valid
    // JSON ends in code 1.
    public void authorize(final String callbackId, String paramStr, IApiCallback callback) {
        JSONObject data = new JSONObject();
        try {
            JSONObject paramsJson = new JSONObject(paramStr);
            String scope = paramsJson.optString("scope");
            if ("scope.record".equalsIgnoreCase(scope)) {//录音权限
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED){//有权限
                    data.put("errMsg", "OK");
                    callback.onResult(packageResultData(0, null));
                } else {
                    // Without the permission no result is sent here; the request carries the
                    // callbackId, the raw params and the callback so that a reply can be sent
                    // later from the container's permission handling.
                    PermissionRequest request = new PermissionRequest();
                    request.callbackId = callbackId;
                    request.params = paramStr;
                    request.callback = callback;
                    mLetoContainer.onPermissionRequested(new String[]{Manifest.permission.RECORD_AUDIO}, request);
                }
            } else { // 其他类型的授权默认就是同意
                data.put("errMsg", "OK");
                callback.onResult(packageResultData(0, null));
            }
        } catch (JSONException e) {
            callback.onResult(packageResultData(1, null));
        }
    }

    /**
     * fail codes:
     * code 1   用户登录失败
     */
    public void login(final String callbackId, String paramStr, final IApiCallback callback) {
        String url = SdkApi.getCode();

        if (!TextUtils.isEmpty(tempPath) && !TextUtils.isEmpty(url)) {
            try {
                // The request carries the logged-in user's id as mobile, their token and the app
                // id.
                LoginRequestBean requestBean = new LoginRequestBean();
                requestBean.setMobile(LoginManager.getUserId(mContext));
                requestBean.setUser_token(LoginManager.getUserToken(mContext));
                requestBean.setApp_id(appConfig.getAppId());

                LetoTrace.d("UserModule", "login req: app_id=" + appConfig.getAppId());

                // Runs when the response arrives; the payload is turned back into JSON via Gson
                // and org.json so its "code" field can be read. optString gives an empty string
                // for a missing field, so {"code":"abc"} succeeds and stores "abc", while {} fails
                // with code 1.
                HttpCallbackDecode<Object> mgcCallback = new HttpCallbackDecode<Object>(mContext, null) {
                    @Override
                    public void onDataSuccess(Object data) {
                        if (data != null) {
                            try {
                                String json = new Gson().toJson(data);
                                JSONObject jsonObject = new JSONObject(json);
                                String code = jsonObject.optString("code");
                                if (!TextUtils.isEmpty(code)) {
                                    // Stored before success is reported, so a getUserInfo or
                                    // code2Session started from the success handler already sends
                                    // the new code.
                                    appConfig.setCode(code);
                                    handlerCallBackResult(callback, callbackId, 0, jsonObject);
                                }else{
                                    //code is null
                                    handlerCallBackResult(callback, callbackId, 1, null);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                handlerCallBackResult(callback, callbackId, 1, null);
                            }

                        } else {
                            handlerCallBackResult(callback, callbackId, 1, null);
                        }
                    }

                    @Override
                    public void onFailure(String errorNo, String strMsg) {
                        // Network or server failure: the message goes under "fail" and is replaced
                        // by a fixed unknown-error text when strMsg is null or empty.
                        JSONObject cb = new JSONObject();
                        try {
                            String errMsg = TextUtils.isEmpty(strMsg) ? "未知错误" : strMsg;
                            cb.put("fail", errMsg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        handlerCallBackResult(callback, callbackId, 1, cb);
                    }
                };
                // The answer comes back asynchronously, so login returns before any result is
                // delivered.
                HttpParams httpParams = new HttpParamsBuild(new Gson().toJson(requestBean), false).getHttpParams();
                RxVolley.get(url, httpParams, mgcCallback);
            }catch (Exception e){
                callback.onResult(packageResultData(callbackId, 1,null));
            }
        } else {
            callback.onResult(packageResultData(callbackId,1,null));
        }
    }

    // Fetches the user's profile using the code from AppConfig, the channel id and the user id. A
    // fresh response is cached under "GAME_USER_INFO". When the response is null or the request
    // fails, the string loaded under that name is returned with code 0 instead, and code 1 is sent
    // only when that string is empty.
    public void getUserInfo(final String callbackId, String paramStr, final IApiCallback callback){
        String url = SdkApi.getUserInfo();

        if(!TextUtils.isEmpty(tempPath) && !TextUtils.isEmpty(url)) {
            try {
                UserInfoRequestBean requestBean = new UserInfoRequestBean();
                requestBean.setFrom_app_id(BaseAppUtil.getChannelID(mContext));
                requestBean.setApp_id(appConfig.getAppId());
                requestBean.setCode(appConfig.getCode());
                requestBean.setMgc_mobile(LoginManager.getUserId(mContext));

                HttpCallbackDecode<Object> mgcCallback = new HttpCallbackDecode<Object>(mContext, null) {
                    @Override
                    public void onDataSuccess(Object data) {
                        if (data != null) {
                            String json = new Gson().toJson(data);
                            // Saved before parsing, so the raw JSON is cached even if it then
                            // fails to parse.
                            GameUtil.saveJson(mContext, json, "GAME_USER_INFO");
                            JSONObject userInfo = null;
                            try {
                                // A parse failure leaves userInfo null but still reports code 0.
                                userInfo = new JSONObject(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            handlerCallBackResult(callback, callbackId, 0, userInfo);
                        } else {
                            String json = GameUtil.loadStringFromFile(mContext, "GAME_USER_INFO");
                            if (!TextUtils.isEmpty(json)) {
                                JSONObject userInfo = null;
                                try {
                                    userInfo = new JSONObject(json);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                handlerCallBackResult(callback, callbackId, 0, userInfo);
                            } else {
                                handlerCallBackResult(callback, callbackId, 1, null);
                            }
                        }
                    }

                    // Same fallback as a null payload: the cached profile, if present, answers the
                    // call.
                    @Override
                    public void onFailure(String errorNo, String strMsg) {
                        String json = GameUtil.loadStringFromFile(mContext, "GAME_USER_INFO");
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject userInfo = null;
                            try {
                                userInfo = new JSONObject(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            handlerCallBackResult(callback, callbackId, 0, userInfo);
                        } else {
                            handlerCallBackResult(callback, callbackId, 1, null);
                        }
                    }
                };
                HttpParams httpParams = new HttpParamsBuild(new Gson().toJson(requestBean), false).getHttpParams();
                RxVolley.get(url, httpParams, mgcCallback);
            }catch (Exception e){
                callback.onResult(packageResultData(callbackId, 1,null));
            }
        } else {
            callback.onResult(packageResultData(callbackId,1,null));
        }
    }

    /**
     * fail codes:
     * code1: code2Session failed
     */
    public void refreshSession(String callbackId, String paramStr, final IApiCallback callback) {
        // Exchanges the current code for a session exactly as code2Session does, with the same
        // callback and result codes.
        code2Session(callbackId,paramStr,callback);
    }

    /**
     * fail codes:
     * code 1   code2Session failed
     */
    public void code2Session(String callbackId, String paramStr, final IApiCallback callback) {
        // Unlike login, no temp-path or URL check is made here; any exception while building or
        // sending the request ends in code 1.
        String code2SessionUrl = SdkApi.code2Session();
        try {
            JsCode2SessionRequestBean code2SessionRequestBean = new JsCode2SessionRequestBean();
            code2SessionRequestBean.setAppid(appConfig.getAppId());
            // grant_type and secret are sent as the fixed value "1"; js_code is the code held in
            // AppConfig.
            code2SessionRequestBean.setGrant_type("1");
            code2SessionRequestBean.setSecret("1");
            code2SessionRequestBean.setJs_code(appConfig.getCode());

            HttpCallbackDecode<Object> mgcCallback = new HttpCallbackDecode<Object>(mContext, null) {
                @Override
                public void onDataSuccess(Object data) {
                    if (data != null) {
                        String json = new Gson().toJson(data);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // The session key is saved under a per-app preference key, so app id
                            // 42 gives "leto_42_session_key". It is also set as the AppConfig user
                            // token, and only the key is returned to the caller, under
                            // "session_key".
                            String userTokenStr = jsonObject.optString("session_key");
                            SharePreferencesUtil.saveString(mContext, "leto_" + appConfig.getAppId() + "_session_key", userTokenStr);
                            JSONObject loginResult = new JSONObject();
                            loginResult.put("session_key", userTokenStr);
                            appConfig.setUserToken(userTokenStr);
                            handlerCallBackResult(callback, callbackId, 0, loginResult);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            handlerCallBackResult(callback, callbackId, 1, null);
                        }
                    } else {
                        handlerCallBackResult(callback, callbackId, 1, null);
                    }
                }

                // A failed request reports code 1 with no payload.
                @Override
                public void onFailure(String errorNo, String strMsg) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("exception", strMsg != null ? strMsg : "code2Session onFailure");
                        handlerCallBackResult(callback, callbackId, 1, null);
                    } catch (Exception e) {
                        LetoTrace.w("UserModule", "code2Session failed, assemble exception message to json error!");
                    }
                }
            };

            HttpParams httpParams = new HttpParamsBuild(new Gson().toJson(code2SessionRequestBean), false).getHttpParams();
            RxVolley.get(code2SessionUrl, httpParams, mgcCallback);
        } catch (Exception e) {
            e.printStackTrace();
            handlerCallBackResult(callback, callbackId, 1, null);
        }

    }

    /**
     * fail codes:
     * code 1   checkSession failed
     */
    public void checkSession(String callbackId, String paramStr, final IApiCallback callback) {
        // Asks the server about the user token held by AppConfig; the session counts as valid only
        // when the response has status 1.
        String checkSessionUrl = SdkApi.checkSession();

        if (!TextUtils.isEmpty(tempPath) && !TextUtils.isEmpty(checkSessionUrl)) {
            try {
                BaseRequestBean checkSessionRequestBean = new BaseRequestBean();
                checkSessionRequestBean.setUser_token(appConfig.getUserToken(mContext));
                HttpCallbackDecode<Object> mgcCallback = new HttpCallbackDecode<Object>(mContext, null) {
                    @Override
                    public void onDataSuccess(Object data) {
                        if (data != null) {
                            String json = new Gson().toJson(data);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // optInt yields 0 for a missing or non-numeric status, so such
                                // responses fail with code 1, the same as status 0.
                                int status = jsonObject.optInt("status");
                                if (status == 1) {
                                    handlerCallBackResult(callback, callbackId, 0, null);
                                } else {
                                    handlerCallBackResult(callback, callbackId, 1, null);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                handlerCallBackResult(callback, callbackId, 1, null);
                            }
                        } else {
                            handlerCallBackResult(callback, callbackId, 1, null);
                        }
                    }

                    @Override
                    public void onFailure(String errorNo, String strMsg) {
                        JSONObject data = new JSONObject();
                        try {
                            data.put("exception", strMsg != null ? strMsg : "checkSession onFailure");
                            handlerCallBackResult(callback, callbackId, 1, null);
                        } catch (Exception e) {
                            LetoTrace.w("UserModule", "checkSession failed, assemble exception message to json error!");
                        }
                    }
                };

                HttpParams httpParams = new HttpParamsBuild(new Gson().toJson(checkSessionRequestBean), false).getHttpParams();
                RxVolley.get(checkSessionUrl, httpParams, mgcCallback);
            } catch (Exception e) {
                handlerCallBackResult(callback, callbackId, 1, null);
            }
        } else {
            callback.onResult(packageResultData(callbackId,1,null));
        }

    }

    // The success result is sent before the container is killed, so the caller receives its answer
    // while the container still exists.
    public void exitMiniProgram(final String callbackId, String paramStr, final IApiCallback callback) {
        callback.onResult(packageResultData(callbackId,0,null));
        mLetoContainer.killContainer();
    }

    // Looks up the current user's property through GetPropertyInteract rather than RxVolley. On
    // success the value of getTtProperty is returned under "property", and on failure the error
    // code and message are passed back with code 1.
    public void getUserProperty(final String callbackId, String paramStr, final IApiCallback callback) {
        String userId = LoginManager.getUserId(mContext);
        GetPropertyInteract requestUtil = new GetPropertyInteract();
        requestUtil.getProperty(mContext, userId, new GetPropertyInteract.GetPropertyListener() {
            @Override
            public void onSuccess(MgcPropertyResultBean data) {
                JSONObject result = new JSONObject();
                if (data != null) {
                    try {
                        result.put("property", data.getTtProperty());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    handlerCallBackResult(callback, callbackId, 0, result);
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                JSONObject result = new JSONObject();
                try {
                    result.put("errCode", errCode);
                    result.put("errMsg", errMsg);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                handlerCallBackResult(callback, callbackId, 1, result);
            }
        });
    }

}
