/*
 * Answers the mini app's loadSubpackage call without downloading or reading any files: it only
 * checks the input and replies through IApiCallback.
 */
package com.vallavan.lib.leto.api.update;

import android.content.Context;
import android.text.TextUtils;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {
        "loadSubpackage"
})
public class SubpackageModule extends AbsModule {
    private AppConfig appConfig;
    private String baseUrl = "http://download.sdk.example/sdkgame/wxgame/";
    private String tempPath;
    private String sourcePath;

    public SubpackageModule(Context context, AppConfig appConfig){
        super(context);
        this.appConfig = appConfig;
        tempPath = appConfig.getMiniAppTempPath(context);
        sourcePath = appConfig.getMiniAppSourcePath(context);
    }

    /**
     * 返回的 scripts 列表为空。
     * fail codes:
     * code 1: loadSubpackage failed
     */
    public void loadSubpackage(String callbackId, String paramStr, final IApiCallback callback){
        try{
            JSONObject paramJson = new JSONObject(paramStr);
            String name = paramJson.optString("name");
            // Success, code 0 with the empty "scripts" array, needs a non-empty temp path and a
            // non-empty "name", for example {"name":"stage2"}. A missing name, an empty temp path
            // or a paramStr that is not JSON gives code 1.
            if (!TextUtils.isEmpty(tempPath) && !TextUtils.isEmpty(name)) {
                JSONObject resultData = new JSONObject();
                JSONArray scriptsArray = new JSONArray();
                try {
                    resultData.put("scripts", scriptsArray);
                } catch (JSONException e) {
                }
                callback.onResult(packageResultData(callbackId,0,resultData));
            } else {
                callback.onResult(packageResultData(callbackId,1,null));
            }
        }catch (Exception e){
            callback.onResult(packageResultData(callbackId,1,null));
        }
    }
}
