/*
 * Manages user-info buttons the same way as the settings button module: created WXButtons are kept
 * in a map by buttonId, and show, hide and destroy find them there. Taps differ. The first tap
 * fetches user info through the container's API manager and caches the parsed JSON in userInfo.
 * That tap and every later one then publish an onWXButtonTap event built from the cache. Later
 * taps reuse the cache without another fetch, so the module reports the same user data for as long
 * as it lives.
 */
package com.vallavan.lib.leto.api.button;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.InvokeCallback;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.interfaces.IApiManager;
import com.vallavan.lib.leto.utils.WXButtonHelper;
import com.vallavan.lib.leto.widget.WXButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = { "createUserInfoButton", "UserInfoButton_destroy", "UserInfoButton_hide", "UserInfoButton_show" })
public class UserInfoButtonModule extends AbsModule
        implements View.OnClickListener {
    private AppConfig appConfig;
    // Buttons keyed by buttonId; a reused id replaces its entry, and the older button stays on
    // screen but can no longer be reached.
    private Map<Integer,WXButton> buttons = new HashMap<>();
    // Parsed getUserInfo reply, filled on the first successful tap and kept for the module's
    // lifetime.
    private JSONObject userInfo;

    public UserInfoButtonModule(Context mContext, AppConfig appConfig){
        super(mContext);
        this.appConfig = appConfig;
    }

    public void createUserInfoButton(final String callbackId, String data, IApiCallback callback) {
        try{
            JSONObject options = new JSONObject(data);
            // A missing or non-numeric buttonId becomes 0.
            final int buttonId = options.optInt("buttonId");
            // mContext must be an Activity; otherwise the ClassCastException escapes the
            // JSONException handler.
            WXButton button = WXButtonHelper.createButton((Activity) mContext, appConfig, options, null);
            buttons.put(buttonId,button);
            button.setTag(buttonId);
            button.setOnClickListener(this);
            callback.onResult(packageResultData(callbackId, 0, null));

        }catch (JSONException e){
            callback.onResult(packageResultData(callbackId, 1, null));
            e.printStackTrace();
        }
    }

    public void destroy(String callbackId, String data, IApiCallback callback) {
        try{
            JSONObject options = new JSONObject(data);
            final int buttonId = options.optInt("buttonId");
            // Unknown ids are ignored and still answered with status 0.
            if(buttons.containsKey(buttonId)) {
                // Detaching from the parent ViewGroup before removing the entry takes the view off
                // screen and stops tracking it together.
                WXButton button = buttons.get(buttonId);
                ((ViewGroup) button.getParent()).removeView(button);
                buttons.remove(buttonId);
            }
            callback.onResult(packageResultData(callbackId, 0, null));

        }catch (JSONException e){
            callback.onResult(packageResultData(callbackId, 1, null));
            e.printStackTrace();
        }
    }

    public void hide(String callbackId, String data, IApiCallback callback) {
        try{
            JSONObject options = new JSONObject(data);
            final int buttonId = options.optInt("buttonId");
            if(buttons.containsKey(buttonId)) {
                WXButton button = buttons.get(buttonId);
                // INVISIBLE keeps the layout space so show can bring the button back in place.
                button.setVisibility(View.INVISIBLE);
            }
            callback.onResult(packageResultData(callbackId, 0, null));

        }catch (JSONException e){
            callback.onResult(packageResultData(callbackId, 1, null));
            e.printStackTrace();
        }
    }

    public void show(String callbackId, String data, IApiCallback callback) {
        try{
            JSONObject options = new JSONObject(data);
            final int buttonId = options.optInt("buttonId");
            if(buttons.containsKey(buttonId)){
                WXButton button = buttons.get(buttonId);
                button.setVisibility(View.VISIBLE);
            }
            callback.onResult(packageResultData(callbackId, 0, null));

        }catch (JSONException e){
            callback.onResult(packageResultData(callbackId, 1, null));
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Declared final so the asynchronous callback below reports the id of the button that was
        // tapped.
        final int buttonId = (Integer)v.getTag();
        // Without cached data the tap waits for getUserInfo. If the API manager is null, no event
        // is sent for this tap.
        if(userInfo == null){
            IApiManager apiManager = getLetoContainer().getApiManager();
            if(apiManager != null){
                apiManager.invoke("getUserInfo", "", new InvokeCallback("getUserInfo", "") {
                    @Override
                    public void onResult(String data) {
                        try {
                            // Caching before notifying lets notifyButtonTap read the reply. A
                            // reply that is not valid JSON leaves the cache null and drops the
                            // tap, so the next tap tries the fetch again.
                            userInfo = new JSONObject(data);
                            notifyButtonTap(buttonId);
                        } catch (JSONException e) {
                            return;
                        }
                    }
                });
            }
        }else{
            notifyButtonTap(buttonId);
        }
    }

    // Copies the nested userInfo object only if present. rawData, signature, encryptedData and iv
    // fall back to empty strings, so a reply of {} yields four empty strings and no userInfo key.
    private void notifyButtonTap(final int buttonId){
        try {
            JSONObject response = new JSONObject();
            response.put("buttonId", buttonId);
            response.put("errMsg", "ok");
            response.put("errCode", 0);
            //默认正确信息
            if(userInfo == null ){
                // This local shadows the field and only fills the response; the cache stays null.
                JSONObject userInfo = new JSONObject();
                userInfo.put("nickName","test");
                userInfo.put("avatarUrl","");
                userInfo.put("gender",0);
                userInfo.put("country","test");
                userInfo.put("province","test");
                userInfo.put("city","test");
                userInfo.put("language","en");
                response.put("userInfo",userInfo);
                response.put("rawData","");
                response.put("signature","");
                response.put("encryptedData","");
                response.put("iv","");
            }else{
                if(userInfo.has("userInfo")) {
                    response.put("userInfo", userInfo.optJSONObject("userInfo"));
                }
                response.put("rawData",userInfo.optString("rawData",""));
                response.put("signature",userInfo.optString("signature",""));
                response.put("encryptedData",userInfo.optString("encryptedData",""));
                response.put("iv",userInfo.optString("iv",""));
            }
            // A JSONException while building the payload drops the event without any notice.
            notifyServiceSubscribeHandlerInUi("onWXButtonTap", response);
        } catch (JSONException e) {
        }
    }
}
