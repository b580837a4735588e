/*
 * Keeps the local search switches in step with the server through a two-step exchange. checkUpdate
 * asks for the "ytt" version record once the refresh interval has passed. handleResponse compares
 * that version with the stored one, and on a change it requests the business named in the record,
 * or "switches" when the name is empty. A switches reply is then written to BrowserSetting along
 * with the version and the time. The latestVersion field carries the version from the first reply
 * to the second, so the version reply must be handled before the switches reply.
 */
package com.android.newsflow.search;

import android.text.TextUtils;
import android.util.Log;

import com.android.newsflow.setting.BrowserSetting;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchIndexManager {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile SearchIndexManager 	mInstance = null;
    private static final String TAG 			= SearchIndexManager.class.getSimpleName();
    /**
     * Set by the "ytt" branch of handleResponse and saved by updateLocalSwitches; it may become
     * null when the record has no version.
     */
    private  String latestVersion = "";

    private SearchIndexManager () {
    }

    public static SearchIndexManager getInstance (){
        if (mInstance == null) {
            synchronized (SearchIndexManager.class) {
                if (mInstance == null) {
                    mInstance = new SearchIndexManager();
                }
            }
        }
        return mInstance;
    }

    public void checkUpdate() {
        long lastUpdateTime = BrowserSetting.getInstance().getLastServerUpdateTime();
        long now = System.currentTimeMillis();
        Log.i(TAG, "requestUpdate.now - lastUpdateTime=" + (now - lastUpdateTime));
        Log.i(TAG, "requestUpdate.UPDATE_INTERVAL=" + SearchConstants.UPDATE_INTERVAL);
        // also refresh when the stored time lies far in the future (clock changed)
        if ((now - lastUpdateTime) >= SearchConstants.UPDATE_INTERVAL || (lastUpdateTime - now) >= SearchConstants.UPDATE_INTERVAL * 2) {
            doUpdate();
        }
    }

    private void doUpdate() {
        Log.i(TAG, "doUpdate");
        ArrayList<String> types = new ArrayList<String>(1);
        types.add(SearchConstants.YTT_TYPE);
        NetworkRequest.buildRequest(types);
    }

    /**
     * Reads only the first entry of version.data and returns a map holding "business" and/or
     * "version" when present. On a JSONException, the keys collected so far are returned.
     */
    public HashMap<String, String> parseVersionInfo(String json) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("version")) {
                    JSONObject version = jsonObject.optJSONObject("version");
                    if (version.has("data")) {
                        JSONArray data = version.optJSONArray("data");
                        if (data != null && data.length() > 0) {
                            JSONObject versionObj = data.getJSONObject(0);
                            if (versionObj.has("name1")) {
                                String busi = versionObj.optString("name1");
                                map.put("business", busi);
                            }
                            if (versionObj.has("content1")) {
                                String latestVersion = versionObj.optString("content1");
                                map.put("version", latestVersion);
                            }
                        }
                    }
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public void updateLocalSwitches(String json) {
        if (!TextUtils.isEmpty(json)) {
            Log.i(TAG, "updateLocalSwitchValueUseJson json=" + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject switchJson = jsonObject.optJSONObject(SearchConstants.SWITCHES_TYPE);
                if(switchJson != null) {
                    // Each entry pairs a switch "type" with a "value" of 1 or 0.
                    JSONArray swArr = switchJson.optJSONArray("data");
                    if (swArr != null && swArr.length() > 0) {
                        for(int i = 0; i < swArr.length(); i++) {
                            JSONObject swObj = swArr.getJSONObject(i);
                            String switchKey = swObj.optString("type");
                            String switchValue = swObj.optString("value");
                            if (TextUtils.isEmpty(switchValue)) {
                                // This return stops the whole loop, so entries after one with an
                                // empty value are not applied.
                                return;
                            }
                            boolean searchSwitchValue = false;
                            // Any number other than 1 leaves the switch false. Non-numeric text
                            // throws NumberFormatException, which the JSONException catch does not
                            // handle.
                            if (Integer.valueOf(switchValue) == 1) {
                                searchSwitchValue = true;
                            }else if (Integer.valueOf(switchValue) == 0) {
                                searchSwitchValue = false;
                            }
                            Log.i(TAG, "updateLocalSwitchValueUseJson switchKey=" + switchKey + ";switchValue=" + switchValue
                                                                        + ";searchSwitchValue=" + searchSwitchValue);
                            BrowserSetting.getInstance().setSearchSwitch(switchKey, searchSwitchValue);
                            // Storing the version here makes the next version check find the
                            // versions equal and skip the request. Both calls repeat for each
                            // entry.
                            BrowserSetting.getInstance().setSearchVersion(latestVersion);
                            BrowserSetting.getInstance().setLastServerUpdateTime(System.currentTimeMillis());
                        }
                    }
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void requestBusiness(String business) {
        ArrayList<String> types = new ArrayList<>();
        // An empty business name falls back to requesting the switches data.
        if (TextUtils.isEmpty(business)) {
            types.add(SearchConstants.SWITCHES_TYPE);
        } else {
            types.add(business);
        }
        NetworkRequest.buildRequest(types);
    }

    /**
     * The lock keeps two replies from interleaving their reads and writes of latestVersion. The
     * type must not be null.
     */
    public synchronized void handleResponse(String json, String type) {
        if (!TextUtils.isEmpty(json)) {
            if (type.equals(SearchConstants.YTT_TYPE)) {
                HashMap<String, String> data = parseVersionInfo(json);
                String busi = data.get("business");
                latestVersion = data.get("version");
                String localVersion = BrowserSetting.getInstance().getSearchVersion();
                Log.i(TAG, "business=" + busi + ";jsonVersion=" + latestVersion + ";localVersion=" + localVersion);
                // The follow-up request is sent when nothing is stored locally or the versions
                // differ, for example local "3" against server "4". Replies for business types
                // other than "ytt" and "switches" fall through and are ignored.
                if (!TextUtils.isEmpty(latestVersion)) {
                    if (TextUtils.isEmpty(localVersion)) {
                        requestBusiness(busi);
                    } else {
                        if (!latestVersion.equals(localVersion)) {
                            requestBusiness(busi);
                        }
                    }
                }
            } else if (type.equals(SearchConstants.SWITCHES_TYPE)) {
                updateLocalSwitches(json);
            }
        }
    }
}
