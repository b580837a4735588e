/*
 * Grants in-game rewards through a remote reward endpoint and shows reward toasts. getGameReward
 * checks that an amount is present, then builds a request from the app id, the logged-in user's id
 * and token, the package name and the amount, and sends it as an asynchronous GET. The HTTP
 * callback then shows a toast on the main thread and answers the caller with status 0. An empty
 * reply or a failure answers with status 1 instead. showRewardToast shows a toast from whatever
 * string the caller passes.
 */
package com.vallavan.lib.leto.api.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.widget.RewardToast;
import com.pelnefen.game.base.bean.MiniGameRewardRequestBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = { "getGameReward", "showRewardToast"})
public class RewardModule extends AbsModule {

    private AppConfig appConfig;
    private String miniAppTempPath;

    public RewardModule(Context context, AppConfig appConfig){
        super(context);
        this.appConfig = appConfig;
        this.miniAppTempPath = appConfig.getMiniAppTempPath(context);
    }

    public void getGameReward(final String callbackId, String data, final IApiCallback callback) {
        String url = SdkApi.getGameReward();
        try{
            JSONObject options = new JSONObject(data);
            // amount must be present; without it the caller gets status 1 with errCode 1101 and no
            // request is made.
            if(!options.has("amount")){
                JSONObject error = new JSONObject();
                error.put("errCode","1101");
                error.put("errMsg", "the amount is must");
                handlerCallBackResult(callback,callbackId,1, error);
                return;
            }

            // optInt coerces numeric strings, so "5" becomes 5, while a non-numeric value such as
            // "abc" becomes 0 and is still sent.
            final int amount = options.optInt("amount");
            // The logged-in user id is sent in the request's mobile field.
            String mobile = LoginManager.getUserId(mContext);
            MiniGameRewardRequestBean rewardRequestBean = new MiniGameRewardRequestBean();
            rewardRequestBean.setApp_id(appConfig.getAppId());
            rewardRequestBean.setMobile(mobile);
            rewardRequestBean.setAmount(amount);
            rewardRequestBean.setPackagename(mContext.getPackageName());
            rewardRequestBean.setUser_token(LoginManager.getUserToken(mContext));
            // The anonymous callback captures amount, callback and callbackId, so each request
            // answers its own caller.
            HttpCallbackDecode<Object> task = new HttpCallbackDecode<Object>(mContext,null) {
                @Override
                public void onDataSuccess(Object data) {
                    if(data != null){
                        LetoTrace.d("AdConfig", "getNewAdConfig: " + new Gson().toJson(data));

                        // The same object serves as the toast argument and the caller's payload;
                        // for amount 5 it holds amount 5, the title and duration 1.
                        JSONObject result = new JSONObject();
                        try {
                            result.put("amount", amount);
                            result.put("title", "获得游戏奖励");
                            result.put("duration", 1);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        // The toast runs on the main looper. The caller's callback below is
                        // invoked on the thread that delivered the response, without waiting for
                        // the toast.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                RewardToast.show(RewardModule.this.mContext,result.toString());
                            }
                        });
                        handlerCallBackResult(callback, callbackId, 0, result);
                    }else{
                        // A null payload counts as failure and is answered with errCode -1.
                        JSONObject exception = new JSONObject();
                        try {
                            exception.put("errCode", "-1");
                            exception.put("errMsg", "no response");
                        }catch (Exception ee){
                            LetoTrace.w("RewardModule","getGameReward failed, assemble exception message to json error!");
                        }
                        handlerCallBackResult(callback, callbackId, 1, exception);
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    JSONObject exception = new JSONObject();
                    try {
                        exception.put("errCode", "-1");
                        exception.put("errMsg", "no response");
                    }catch (Exception ee){
                        LetoTrace.w("RewardModule","getGameReward failed, assemble exception message to json error!");
                    }
                    handlerCallBackResult(callback, callbackId, 1, exception);
                }
            };
            // Gson serializes the bean to JSON before HttpParamsBuild turns it into request
            // parameters. The method returns before any response arrives.
            RxVolley.get(url,new HttpParamsBuild(new Gson().toJson(rewardRequestBean),false).getHttpParams(),task);
        }catch (Exception e){
            // Any exception while parsing data or building the request yields status 1 with no
            // error object.
            callback.onResult(packageResultData(callbackId,1,null));
            return;
        }
    }

    public void showRewardToast(String callbackId, String data, IApiCallback callback) {
        // The data string reaches RewardToast unchanged; getGameReward passes the same kind of
        // JSON, with amount, title and duration keys. Status 0 is returned whatever the toast does
        // with the string.
        RewardToast.show(mContext,data);
        callback.onResult(packageResultData(callbackId, 0, null));
    }

}
