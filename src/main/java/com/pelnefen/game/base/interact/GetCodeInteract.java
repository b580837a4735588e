/*
 * Sends the stored user id and token, with a game's app id, to the code endpoint as a GET and
 * hands the server's "code" string to GetCodeListener. HttpParamsBuild wraps the request JSON, and
 * the callback gets its auth key for decoding the reply.
 */
package com.pelnefen.game.base.interact;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.LoginRequestBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.login.LoginManager;

/**
 * Asks the server for a login code of the user in one game.
 */
@Keep
public class GetCodeInteract {

    public static void getCode(final Context context, String appId, final GetCodeListener listener) {
        LoginRequestBean requestBean = new LoginRequestBean();
        // getUserId falls back to the temporary device account when no one is signed in, so the
        // request always has a mobile value.
        requestBean.setMobile(LoginManager.getUserId(context));
        requestBean.setUser_token(LoginManager.getUserToken(context));
        requestBean.setApp_id(appId);
        HttpParamsBuild build = new HttpParamsBuild(new Gson().toJson(requestBean), false);
        HttpCallbackDecode<JsonObject> callback = new HttpCallbackDecode<JsonObject>(context, build.getAuthkey()) {
            @Override
            public void onDataSuccess(JsonObject data) {
                // A missing "code" key or null data leaves code null, and the empty check below
                // reports that as a "no code" failure, not a success.
                String code = data != null && data.has("code") ? data.get("code").getAsString() : null;
                if (listener == null) return;
                if (TextUtils.isEmpty(code)) {
                    listener.onFail("-1", "no code");
                } else {
                    listener.onSuccess(code);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (listener != null) {
                    listener.onFail(code, msg);
                }
            }
        };
        RxVolley.get(SdkApi.getCode(), build.getHttpParams(), callback);
    }

    @Keep
    public interface GetCodeListener {
        void onSuccess(String code);

        void onFail(String errorCode, String errorMsg);
    }
}
