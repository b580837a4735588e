/*
 * Three screen APIs: reading brightness, keeping the screen on, and setting brightness from a 0..1
 * fraction. Each method replies with code 0 whenever it returns normally, including when its
 * parameters fail to parse; parse errors are only logged.
 */
package com.vallavan.lib.leto.api.device;

import android.app.Activity;
import android.content.Context;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.utils.ScreenUtil;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {"getScreenBrightness", "setKeepScreenOn", "setScreenBrightness"})
public class ScreenModule extends AbsModule {

    Context context;
    public ScreenModule(Context context) {
        super(context);
        this.context = context;
    }

    public void getScreenBrightness(String methodName, String jsonParams, IApiCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The raw value from ScreenUtil is returned unchanged, not converted back to the 0..1
            // fraction that setScreenBrightness accepts.
            int value = ScreenUtil.getScreenBrightness(context);
            jsonObject.put("value", value);
        } catch (JSONException e) {
            LetoTrace.e("JsApi", "getScreenBrightness parse params exception!");
        }
        callback.onResult(packageResultData(methodName, 0, jsonObject));
    }
    public void setKeepScreenOn(String methodName, String jsonParams, IApiCallback callback) {
        boolean keepScreenOn = false;
        try {
            JSONObject object = new JSONObject(jsonParams);
            keepScreenOn = object.getBoolean("keepScreenOn");
            // The cast requires the module's Context to be an Activity.
            ScreenUtil.setKeepScreenOn((Activity)context, keepScreenOn);
        } catch (JSONException e) {
            LetoTrace.e("JsApi", "setKeepScreenOn parse params exception!");
        }
        // Success is reported even when keepScreenOn was missing and nothing was changed.
        callback.onResult(packageResultData(methodName, 0, null));
    }
    public void setScreenBrightness(String methodName, String jsonParams, IApiCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject object = new JSONObject(jsonParams);
            double value = object.getDouble("value");
            // value is a 0..1 fraction, scaled to the 0..255 brightness range
            ScreenUtil.setScreenBrightness(context, (int)(255 * value));
            // The fraction is echoed back as given; 0.5 is applied as (int)127.5 = 127 but
            // returned as 0.5. After a parse failure the object stays empty.
            jsonObject.put("value", value);
        } catch (JSONException e) {
            LetoTrace.e("JsApi", "setScreenBrightness parse params exception!");
        }
        callback.onResult(packageResultData(methodName, 0, jsonObject));
    }
}
