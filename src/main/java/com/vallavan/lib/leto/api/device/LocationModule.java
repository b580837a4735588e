/*
 * Answers getLocation with the device position as JSON string fields, converting from WGS-84 when
 * another coordinate type is requested. Permissions are checked first. If either coarse or fine
 * location is not granted, the call goes to the container as a permission request carrying the
 * method name, parameters and callback, and no reply is sent here. On every other path the
 * callback is called once, with code 0 and the position or with code 1 and an errMsg.
 */
package com.vallavan.lib.leto.api.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.content.ContextCompat;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.api.PermissionRequest;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.utils.CoordinateConverter;
import com.pelnefen.game.base.util.LocationUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = { "getLocation" })
public class LocationModule extends AbsModule {

    public LocationModule(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    public void getLocation(String methodName, String jsonParams, IApiCallback callback) {
        // These defaults apply when the keys are absent or jsonParams is not valid JSON; parse
        // failures are only logged.
        String type = "wgs84";
        boolean isHighAccuracy = false;
        try {
            JSONObject object = new JSONObject(jsonParams);
            if (object.has("type")) {
                type = object.getString("type");
            }
            if (object.has("altitude")) {
                // The altitude flag is what selects the high-accuracy lookup in LocationUtil.
                isHighAccuracy = object.getBoolean("altitude");
            }
        } catch (JSONException e) {
            LetoTrace.e("JsApi","stopDeviceMotionListening parse params exception!");
        }

        // Both coarse and fine permission must be granted before the location is read directly.
        if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            Location location = null;
            try {
                location = LocationUtil.getLocation(mContext, isHighAccuracy);
                if (location != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // Any type other than exactly wgs84, compared case-sensitively, is
                        // converted by CoordinateConverter, and the result is read from its lat
                        // and lon keys.
                        if (type.equals("wgs84")) {
                            // Numbers are sent in string form, so a latitude of 31.2 becomes the
                            // string "31.2".
                            jsonObject.put("latitude", "" + location.getLatitude());
                            jsonObject.put("longitude", "" + location.getLongitude());
                        } else {
                            Map<String, Double> map = new CoordinateConverter().fromWgs84(location.getLatitude(), location.getLongitude());
                            jsonObject.put("latitude", "" + map.get("lat"));
                            jsonObject.put("longitude", "" + map.get("lon"));
                        }
                        jsonObject.put("speed", "" + location.getSpeed());
                        jsonObject.put("accuracy", "" + location.getAccuracy());
                        jsonObject.put("altitude", "" + location.getAltitude());
                        // Vertical accuracy is always reported as 0, and horizontal accuracy
                        // repeats the single accuracy value.
                        jsonObject.put("verticalAccuracy", "" + 0);
                        jsonObject.put("horizontalAccuracy", "" + location.getAccuracy());
                        callback.onResult(packageResultData(methodName, 0, jsonObject));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        JSONObject errorJson = new JSONObject();
                        try {
                            errorJson.put("errMsg", e.getMessage());
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        callback.onResult(packageResultData(methodName, 1, errorJson));
                    }
                } else {
                    // A null location means no fix was obtained, which is reported with code 1.
                    JSONObject errorJson = new JSONObject();
                    try {
                        errorJson.put("errMsg", "无法获取定位");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onResult(packageResultData(methodName, 1, errorJson));
                }
            }catch (Exception e){
                // Any exception thrown by the lookup or the coordinate conversion lands here and
                // is reported with code 1 and a permission-related message.
                JSONObject errorJson = new JSONObject();
                try {
                    errorJson.put("errMsg", "无法获取定位, 请检查应用权限");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                callback.onResult(packageResultData(methodName, 1, errorJson));
            }
        }else {
            // The pending call is packed into the request so the container has what it needs to
            // reply later; nothing is sent through the callback from here.
            PermissionRequest permissionRequest = new PermissionRequest();
            permissionRequest.callbackId = methodName;
            permissionRequest.params = jsonParams;
            permissionRequest.callback = callback;
            mLetoContainer.onPermissionRequested(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, permissionRequest);
        }
    }
}
