/*
 * Sends a GET built from the given user id and the stored token, and passes the decoded
 * MgcPropertyResultBean or the failure straight to GetPropertyListener.
 */
package com.pelnefen.game.base.interact;

import android.content.Context;
import android.support.annotation.Keep;

import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.pelnefen.game.base.bean.BaseRequestBean;
import com.pelnefen.game.base.bean.MgcPropertyResultBean;
import com.pelnefen.game.base.http.HttpCallbackDecode;
import com.pelnefen.game.base.http.HttpParamsBuild;
import com.pelnefen.game.base.http.SdkApi;
import com.pelnefen.game.base.login.LoginManager;

/**
 * Fetches the properties the server keeps for a user.
 */
@Keep
public class GetPropertyInteract {

    /**
     * This is an instance method, unlike the static calls in the other request classes. The token
     * always comes from LoginManager, even when userId names a different user.
     */
    public void getProperty(Context context, String userId, final GetPropertyListener listener) {
        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.setMobile(userId);
        requestBean.setUser_token(LoginManager.getUserToken(context));
        HttpParamsBuild build = new HttpParamsBuild(new Gson().toJson(requestBean), false);
        HttpCallbackDecode<MgcPropertyResultBean> callback = new HttpCallbackDecode<MgcPropertyResultBean>(context, build.getAuthkey()) {
            @Override
            public void onDataSuccess(MgcPropertyResultBean data) {
                // Null data is passed on unchanged, so listeners must handle it themselves.
                if (listener != null) listener.onSuccess(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                if (listener != null) listener.onFailure(code, msg);
            }
        };
        RxVolley.get(SdkApi.getProperty(), build.getHttpParams(), callback);
    }

    @Keep
    public interface GetPropertyListener {
        void onSuccess(MgcPropertyResultBean data);

        void onFailure(String errCode, String errMsg);
    }
}
