/*
 * Posts a user token to the user-status endpoint and turns the reply into a VerifyUserListener
 * call. A reply counts as a real user only when it carries a non-empty mem_id.
 */
package com.pelnefen.game.base.interact;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.BaseRequestBean;
import com.pelnefen.game.base.bean.LoginResultBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;

/**
 * Checks a user token with the server; an empty token fails at once.
 */
@Keep
public class VerifyUserInteract {

    public static void verifyUser(Context context, String userToken, final VerifyUserListener listener) {
        // Returning before any request is built means a null or "" token gets its callback at
        // once, on the caller's thread, with no network call.
        if (TextUtils.isEmpty(userToken)) {
            if (listener != null) listener.onFail("-1", "no user token");
            return;
        }
        BaseRequestBean requestBean = new BaseRequestBean();
        // Only the token is set, so this request carries no mobile value, unlike the sync call.
        requestBean.setUser_token(userToken);
        HttpParamsBuild build = new HttpParamsBuild(new Gson().toJson(requestBean));
        HttpCallbackDecode<LoginResultBean> callback = new HttpCallbackDecode<LoginResultBean>(context, build.getAuthkey()) {
            @Override
            public void onDataSuccess(LoginResultBean data) {
                if (listener == null) return;
                // A body with an empty mem_id is treated the same as no body, so a decoded but
                // blank account never reaches onSuccess.
                if (data == null || TextUtils.isEmpty(data.getMem_id())) {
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
        new RxVolley.Builder().url(SdkApi.checkUserStatus()).params(build.getHttpParams())
                .httpMethod(RxVolley.Method.POST).callback(callback).setTag(context).doTask();
    }

    @Keep
    public interface VerifyUserListener {
        void onSuccess(LoginResultBean loginResultBean);

        void onFail(String errorNo, String strMsg);
    }
}
