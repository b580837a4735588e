/*
 * Exposes a settings query and a tappable on-screen button to callers through JSON-in,
 * callback-out methods. getSetting answers with a fixed map of scope flags; only the audio
 * recording flag, on Android 6.0 and later, reflects a real permission check.
 * createOpenSettingButton builds a WXButton and records it in the buttons map under its buttonId.
 * show, hide and destroy look the button up there, so they only have an effect after create has
 * run for that id. Taps come back through onClick, which reads the id from the view tag and
 * publishes an onWXButtonTap event.
 */
package com.vallavan.lib.leto.api.button;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.utils.WXButtonHelper;
import com.vallavan.lib.leto.widget.WXButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = { "getSetting", "openSetting", "createOpenSettingButton", "OpenSettingButton_show", "OpenSettingButton_hide", "OpenSettingButton_destroy" })
public class OpenSettingModule extends AbsModule
        implements View.OnClickListener {
    private AppConfig appConfig;
    // Live buttons keyed by the caller's buttonId. destroy removes an entry, and a repeated id in
    // create overwrites the entry, leaving the older button on screen but no longer reachable by
    // id.
    private Map<Integer,WXButton> buttons = new HashMap<>();

    public OpenSettingModule(Context mContext, AppConfig appConfig){
        super(mContext);
        this.appConfig = appConfig;
    }

    public void getSetting(final String callbackId, String data, IApiCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject authSettings = new JSONObject();
            // Runtime permissions exist only from API 23 (M), so only there is the record scope
            // checked. Every other scope is reported granted on both branches, and below M all
            // scopes are granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //android 6.0及以上
                authSettings.put("scope.userInfo", true);
                authSettings.put("scope.userLocation", true);
                authSettings.put("scope.address", true);
                authSettings.put("scope.invoiceTitle", true);
                authSettings.put("scope.werun", true);
                // Only RECORD_AUDIO is asked of the system. For example, a denied microphone
                // yields scope.record false while every other scope stays true.
                int permission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO);
                if (permission!= PackageManager.PERMISSION_GRANTED) {
                    //没有权限
                    authSettings.put("scope.record", false);
                }else{
                    authSettings.put("scope.record", true);
                }
                authSettings.put("scope.writePhotosAlbum", true);
                authSettings.put("scope.camera", true);
            }else{
                //android 6.0以下
                authSettings.put("scope.userInfo", true);
                authSettings.put("scope.userLocation", true);
                authSettings.put("scope.address", true);
                authSettings.put("scope.invoiceTitle", true);
                authSettings.put("scope.werun", true);
                authSettings.put("scope.record", true);
                authSettings.put("scope.writePhotosAlbum", true);
                authSettings.put("scope.camera", true);
            }
            jsonObject.put("authSetting", authSettings);
            // Status 0 carries the authSetting object; a JSONException while building it sends
            // status 1 with no data instead.
            callback.onResult(packageResultData(callbackId, 0, jsonObject));
        } catch (JSONException e) {
            callback.onResult(packageResultData(callbackId, 1, null));
            e.printStackTrace();
        }
    }

    // Reports success at once without opening any screen, and the data argument is ignored.
    public void openSetting(final String callbackId, String data, IApiCallback callback) {
        callback.onResult(packageResultData(callbackId, 0, null));
    }

    public void createOpenSettingButton(final String callbackId, String data, IApiCallback callback) {
        try{
            JSONObject options = new JSONObject(data);
            // optInt returns 0 when buttonId is missing or not a number, so all such buttons share
            // id 0.
            final int buttonId = options.optInt("buttonId");
            // The cast requires mContext to be an Activity; any other context throws a
            // ClassCastException, which the JSONException handler below does not catch.
            WXButton button = WXButtonHelper.createButton((Activity) mContext, appConfig, options, null);
            buttons.put(buttonId,button);
            // The tag carries the id as an Integer so that onClick can recover it without
            // searching the map.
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
            // An unknown id is not an error, and the call still reports status 0.
            if(buttons.containsKey(buttonId)) {
                // The button is detached from the ViewGroup holding it before its map entry is
                // dropped, so the button leaves the screen and the module stops tracking it.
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
                // INVISIBLE keeps the button's layout space, so show can restore it in place. An
                // unknown id still gets status 0.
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
        try{
            // Unboxes the Integer tag set in createOpenSettingButton.
            int buttonId = (Integer)v.getTag();
            JSONObject params = new JSONObject();
            params.put("buttonId", buttonId);
            params.put("errMsg","ok");
            params.put("errCode", 0);
            // Every tap sends the same success payload, for example {buttonId:3, errMsg:"ok",
            // errCode:0}. If building it throws a JSONException, the tap is dropped without
            // notice.
            notifyServiceSubscribeHandler("onWXButtonTap", params);
        }catch (JSONException e){}
    }
}
