/*
 * Creates, removes and toggles visibility of buttons that the script side addresses by an integer
 * "buttonId". Each request parses a JSON parameter string and answers through the callback with
 * code 0, or 1 when the JSON cannot be parsed. Buttons are stored in a map by id, and the same id
 * is put on each view's tag so that a tap can be reported back as an "onWXButtonTap" event. The id
 * must come from a create call before destroy, hide or show can affect a button. Requests naming
 * an unknown id still succeed and do nothing.
 */
package com.vallavan.lib.leto.api.feedback;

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

@LetoApi(names = {"createFeedbackButton", "FeedbackButton_destroy", "FeedbackButton_hide", "FeedbackButton_show"})
public class FeedbackButtonModule extends AbsModule implements View.OnClickListener {

    // Live buttons keyed by the script-supplied id; entries are added on create and removed on
    // destroy.
    private Map<Integer, WXButton> buttons = new HashMap<>();
    private AppConfig appConfig;

    public FeedbackButtonModule(Context context, AppConfig appConfig) {
        super(context);
        this.appConfig = appConfig;
    }

    public void createFeedbackButton(String requestId, String param, IApiCallback apiCallback) {
        try {
            JSONObject paramObj = new JSONObject(param);
            // optInt yields 0 when "buttonId" is absent, so buttons created without an id all
            // share key 0.
            int buttonId = paramObj.optInt("buttonId");
            WXButton button = WXButtonHelper.createButton((Activity) mContext, appConfig, paramObj, null);
            // A repeated id replaces the map entry, so the earlier button can no longer be reached
            // by destroy, hide or show.
            buttons.put(buttonId, button);
            // The tag is the only link from the clicked view back to its id in onClick.
            button.setTag(buttonId);
            button.setOnClickListener(this);
            apiCallback.onResult(packageResultData(requestId, 0, null));
        } catch (JSONException e) {
            apiCallback.onResult(packageResultData(requestId, 1, null));
            e.printStackTrace();
        }
    }

    public void destroy(String requestId, String param, IApiCallback apiCallback) {
        try {
            JSONObject paramObj = new JSONObject(param);
            int buttonId = paramObj.optInt("buttonId");
            // Unknown ids are ignored but still reported as success below.
            if(buttons.containsKey(buttonId)) {
                WXButton button = buttons.get(buttonId);
                ((ViewGroup)button.getParent()).removeView(button);
                buttons.remove(buttonId);
            }
            apiCallback.onResult(packageResultData(requestId, 0, null));
        } catch (JSONException e) {
            apiCallback.onResult(packageResultData(requestId, 1, null));
            e.printStackTrace();
        }
    }
    public void hide(String requestId, String param, IApiCallback apiCallback) {
        try {
            JSONObject paramObj = new JSONObject(param);
            int buttonId = paramObj.optInt("buttonId");
            if(buttons.containsKey(buttonId)) {
                WXButton button = buttons.get(buttonId);
                // INVISIBLE rather than GONE keeps the button's layout space while hidden.
                button.setVisibility(View.INVISIBLE);
            }
            apiCallback.onResult(packageResultData(requestId, 0, null));
        } catch (JSONException e) {
            apiCallback.onResult(packageResultData(requestId, 1, null));
            e.printStackTrace();
        }
    }
    public void show(String requestId, String param, IApiCallback apiCallback) {
        try {
            JSONObject paramObj = new JSONObject(param);
            int buttonId = paramObj.optInt("buttonId");
            if(buttons.containsKey(buttonId)) {
                WXButton button = buttons.get(buttonId);
                button.setVisibility(View.VISIBLE);
            }
            apiCallback.onResult(packageResultData(requestId, 0, null));
        } catch (JSONException e) {
            apiCallback.onResult(packageResultData(requestId, 1, null));
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Reads back the Integer stored by setTag in createFeedbackButton; every view
            // registered with this listener carries one.
            int buttonId = (int) view.getTag();
            JSONObject paramObj = new JSONObject();
            paramObj.put("buttonId", buttonId);
            paramObj.put("errMsg", "ok");
            paramObj.put("errCode", 0);
            // The event payload mirrors a success result: the tapped id plus errMsg "ok" and
            // errCode 0.
            notifyServiceSubscribeHandler("onWXButtonTap", paramObj);
        } catch (JSONException e) {
        }
    }
}
