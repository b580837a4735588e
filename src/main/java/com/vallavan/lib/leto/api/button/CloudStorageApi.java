/*
 * Answers five cloud-storage calls, each given an event name, a JSON parameter string and a
 * callback. Every method parses the parameters and replies once through the callback, wrapping its
 * result with packageResultData. The status is 0 when parsing succeeds, and 1 with no data when
 * the string is not valid JSON. Only getUserCloudStorage builds result entries; the others reply
 * with an empty object or with null.
 */
package com.vallavan.lib.leto.api.button;

import android.content.Context;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = {"getUserCloudStorage", "getGroupCloudStorage", "getFriendCloudStorage", "removeUserCloudStorage", "setUserCloudStorage"})
public class CloudStorageApi extends AbsModule {

    private AppConfig appConfig;

    public CloudStorageApi(Context context, AppConfig appConfig) {
        super(context);
        this.appConfig = appConfig;
    }

    // The result has the form {"KVDataList": [{"key": k, "value": v}, ...]}, with one entry per
    // element of keyList in the same order, so a keyList of ["a","b"] yields two entries. The
    // params must contain keyList as an array, since its length is read directly.
    public void getUserCloudStorage(String event, String paramString, IApiCallback callback) {
        try {
            JSONObject params = new JSONObject(paramString);
            JSONArray keyList = params.optJSONArray("keyList");

            JSONObject res = new JSONObject();
            JSONArray kvDataList = new JSONArray();
            // The array is attached before it is filled. The object keeps a reference to it, so
            // entries added in the loop below appear in the result.
            res.put("KVDataList", kvDataList);

            for(int i = 0; i < keyList.length(); i++) {
                String key = keyList.optString(i);
                JSONObject kvData = new JSONObject();
                kvData.put("key", key);
                kvData.put("value", "todo");
                kvDataList.put(kvData);
            }

            callback.onResult(packageResultData(event, 0, res));
        } catch (JSONException ex) {
            // A malformed parameter string lands here, and the event is still answered with status
            // 1 and no data, so the caller gets a reply either way.
            callback.onResult(packageResultData(event, 1, null));
            ex.printStackTrace();
        }
    }

    /**
     * 获取群同玩成员的游戏托管数据 TODO
     */
    public void getGroupCloudStorage(String event, String paramString, IApiCallback callback) {
        try {
            JSONObject params = new JSONObject(paramString);
            JSONArray keyList = params.optJSONArray("keyList");
            String shareTicket = params.optString("shareTicket");

            JSONObject res = new JSONObject();

            // Replies with status 0 and an empty JSON object whenever the parameters parse.
            callback.onResult(packageResultData(event, 0, res));
        } catch (JSONException ex) {
            callback.onResult(packageResultData(event, 1, null));
            ex.printStackTrace();
        }
    }

    /**
     * 获取好友托管数据 TODO
     */
    public void getFriendCloudStorage(String event, String paramString, IApiCallback callback) {
        try {
            JSONObject params = new JSONObject(paramString);
            JSONArray keyList = params.optJSONArray("keyList");
            String shareTicket = params.optString("shareTicket");

            JSONObject res = new JSONObject();

            callback.onResult(packageResultData(event, 0, res));
        } catch (JSONException ex) {
            callback.onResult(packageResultData(event, 1, null));
            ex.printStackTrace();
        }
    }

    /**
     * 删除当前用户托管数据 TODO
     */
    public void removeUserCloudStorage(String event, String paramString, IApiCallback callback) {
        try {
            JSONObject params = new JSONObject(paramString);
            JSONArray keyList = params.optJSONArray("keyList");

            // Replies with status 0 and no data as soon as the parameter string parses as JSON.
            callback.onResult(packageResultData(event, 0, null));
        } catch (JSONException ex) {
            callback.onResult(packageResultData(event, 1, null));
            ex.printStackTrace();
        }
    }

    /**
     * 设置当前用户托管数据 TODO
     */
    public void setUserCloudStorage(String event, String paramString, IApiCallback callback) {
        try {
            JSONObject params = new JSONObject(paramString);
            JSONArray kvDataList = params.optJSONArray("KVDataList");

            // Replies the same way as removeUserCloudStorage: status 0 with no data once the
            // parameter string parses.
            callback.onResult(packageResultData(event, 0, null));
        } catch (JSONException ex) {
            callback.onResult(packageResultData(event, 1, null));
            ex.printStackTrace();
        }
    }
}
