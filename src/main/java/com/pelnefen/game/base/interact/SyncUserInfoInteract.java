/*
 * Posts the host app's user id and token to the user-info endpoint and reports the decoded
 * LoginResultBean through SyncUserInfoListener; a null body becomes a "-1" failure.
 */
package com.pelnefen.game.base.interact;

import android.content.Context;
import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.BaseRequestBean;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.listener.SyncUserInfoListener;

/**
 * Signs a user (the host app's id and token) in to the game server and returns the server's
 * account for it.
 */
@Keep
public class SyncUserInfoInteract {

    public static void syncUserInfo(Context context, String userId, String userToken, final SyncUserInfoListener listener) {
        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.setMobile(userId);
        requestBean.setUser_token(userToken);
        // The one-argument HttpParamsBuild constructor is used here, while the GET requests pass
        // false as a second argument; the resulting auth key goes to the callback for decoding.
        HttpParamsBuild build = new HttpParamsBuild(new Gson().toJson(requestBean));
        HttpCallbackDecode<LoginResultBean> callback = new HttpCallbackDecode<LoginResultBean>(context, build.getAuthkey()) {
            @Override
            public void onDataSuccess(LoginResultBean data) {
                // With no listener the reply is dropped. Nothing here stores the returned account,
                // so a caller that wants it kept must save it, for example with
                // LoginManager.saveLoginInfo.
                if (listener == null) return;
                if (data == null) {
                    listener.onFail("-1", "no user");
                } else {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (listener != null) listener.onFail(code, msg);
            }
        };
        new RxVolley.Builder().url(SdkApi.getUserInfo()).params(build.getHttpParams())
                .httpMethod(RxVolley.Method.POST).callback(callback).setTag(context).doTask();
    }
}
