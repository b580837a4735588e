/*
 * Reads the skip-detail option from a JSON response's data.path and saves it into ProxySettings.
 * loadData parses the locally stored copy and returns -1 without parsing when that copy is empty.
 */
package com.android.newsflow.cloudcontrol.skipdetail;

import android.content.Context;
import android.text.TextUtils;

import com.android.newsflow.cloudcontrol.BaseJsonDataParser;
import com.android.newsflow.cloudcontrol.CloudControlLoader;
import com.android.newsflow.setting.ProxySettings;
import com.android.newsflow.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeSkipDetailParser extends BaseJsonDataParser {
    private static final String TAG = "HomeNewsSkipDetailParser";
    private  ProxySettings settings;
    public HomeSkipDetailParser(Context context, ProxySettings settings, String assetsFileName, CloudControlLoader loader) {
        super(context, assetsFileName, loader);
        this.settings = settings;
    }

    @Override
    protected Object parseData(String dataStr) {
        try {
            JSONObject object = new JSONObject(dataStr);
            JSONObject data = object.getJSONObject("data");
            String skipDetailOption = data.getString("path");
            LogUtil.i.alwaysPrint(TAG, "skip option is " + skipDetailOption);
            // An empty path leaves the stored option unchanged.
            if (!TextUtils.isEmpty(skipDetailOption)) {
                settings.setSkipDetailOption(skipDetailOption);
                LogUtil.i.alwaysPrint(TAG, "skip option is saved to preference");
            }
        } catch (JSONException e) {
            LogUtil.e.alwaysPrint(TAG, "Cannot parse json file: " + dataStr, e);
        }
        // Returns 0 even when parsing failed, so callers see -1 only for an empty local file.
        return 0;
    }


    @Override
    public Object loadData(){
        String rawData = readLocalFile();
        return !TextUtils.isEmpty(rawData) ? parseData(rawData): -1;
    }
}
