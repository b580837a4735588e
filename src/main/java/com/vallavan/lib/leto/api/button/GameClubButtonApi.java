/*
 * Creates native buttons when the script side asks, and tracks them in a map keyed by the
 * caller-chosen buttonId. Later calls hide, show or remove a button by that id. A tap on any
 * button is sent back as an onWXButtonTap event carrying the id stored in the view's tag. A call
 * for an id that is not in the map does nothing but still replies with status 0. Only a parameter
 * string that is not JSON yields status 1.
 */
package com.vallavan.lib.leto.api.button;

import android.app.Activity;
import android.content.Context;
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

@LetoApi(names = {"createGameClubButton", "GameClubButton_destroy", "GameClubButton_hide", "GameClubButton_show"})
public class GameClubButtonApi extends AbsModule implements View.OnClickListener {

    private AppConfig appConfig;

    public GameClubButtonApi(Context context, AppConfig appConfig) {
        super(context);
        this.appConfig = appConfig;
    }

    // Holds the live buttons by buttonId. A button must be created before hide, show or destroy
    // can reach it, and destroy drops its entry.
    private Map<Integer, WXButton> buttons = new HashMap<Integer, WXButton>();

    public void createGameClubButton(String event, String paramString, IApiCallback callback) {
        try {
            JSONObject params = new JSONObject(paramString);

            // A missing buttonId reads as 0. Creating again with an id already in the map replaces
            // the entry, so later calls reach only the newest button with that id.
            int buttonId = params.optInt("buttonId");

            // mContext must be an Activity here, or the cast throws.
            WXButton button = WXButtonHelper.createButton((Activity) mContext, appConfig, params, null);
            buttons.put(buttonId, button);

            // The tag holds the id as a boxed Integer, and onClick unboxes it to tell which button
            // was tapped. This module is the one click listener for all buttons.
            button.setTag(buttonId);
            button.setOnClickListener(this);

            callback.onResult(packageResultData(event, 0, null));
        } catch (JSONException ex) {
            callback.onResult(packageResultData(event, 1, null));
            ex.printStackTrace();
        }

    }

    public void destroy(String event, String paramString, IApiCallback callback) {
        try {
            JSONObject params = new JSONObject(paramString);

            int buttonId = params.optInt("buttonId");
            if (buttons.containsKey(buttonId)) {
                WXButton button = buttons.get(buttonId);
                ((ViewGroup)button.getParent()).removeView(button);
                buttons.remove(buttonId);
            }

            callback.onResult(packageResultData(event, 0, null));
        } catch (JSONException ex) {
            callback.onResult(packageResultData(event, 1, null));
            ex.printStackTrace();
        }
    }

    public void hide(String event, String paramString, IApiCallback callback) {
        try {
            JSONObject params = new JSONObject(paramString);

            int buttonId = params.optInt("buttonId");
            if (buttons.containsKey(buttonId)) {
                WXButton button = buttons.get(buttonId);
                // INVISIBLE hides the button but keeps its layout space; show restores it with
                // VISIBLE.
                button.setVisibility(View.INVISIBLE);
            }

            callback.onResult(packageResultData(event, 0, null));
        } catch (JSONException ex) {
            callback.onResult(packageResultData(event, 1, null));
            ex.printStackTrace();
        }
    }

    public void show(String event, String paramString, IApiCallback callback) {
        try {
            JSONObject params = new JSONObject(paramString);

            int buttonId = params.optInt("buttonId");
            if (buttons.containsKey(buttonId)) {
                WXButton button = buttons.get(buttonId);
                button.setVisibility(View.VISIBLE);
            }

            callback.onResult(packageResultData(event, 0, null));
        } catch (JSONException ex) {
            callback.onResult(packageResultData(event, 1, null));
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            int buttonId = (int)v.getTag();

            // The payload has the form {buttonId, errMsg "ok", errCode 0}. If building it throws,
            // the empty catch means the tap is not reported.
            JSONObject data = new JSONObject();
            data.put("buttonId", buttonId);
            data.put("errMsg", "ok");
            data.put("errCode", 0);

            notifyServiceSubscribeHandler("onWXButtonTap", data);
        } catch (JSONException ex) {
        }
    }
}
