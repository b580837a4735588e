/*
 * Turns the cloud-control JSON into a map from local category keys to version numbers held as
 * strings. Each name in serverApiNames is looked up under the top-level "data" object, and its "v"
 * value is stored under the key at the same index in keys.
 */
package com.android.newsflow.cloudcontrol.version;

import android.content.Context;

import com.android.newsflow.cloudcontrol.BaseJsonDataParser;
import com.android.newsflow.cloudcontrol.CloudControlLoader;
import com.android.newsflow.cloudcontrol.ProxyConstants;
import com.android.newsflow.util.LogUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A data parser for version of functions
 * for cloud control service.
 */
public class FunctionsVersionParser extends BaseJsonDataParser {
	private static final String TAG = "FunctionsVersionParser";
	/**
	 * This array runs parallel to the keys passed to the constructor: keys[i] receives the version
	 * found for serverApiNames[i], so keys needs at least as many entries.
	 */
	public static final String[] serverApiNames = { ProxyConstants.HOME_NEWS_CATEGORY_INFO.SERVER_API_NAME };

	private String[] keys = null;

	@Override
	protected Object parseData(String jsonData) {
		return parseVersions(jsonData);
	}

	public FunctionsVersionParser(Context context, CloudControlLoader proxy, String fileName, String[] keys) {
		super(context, fileName, proxy);
		this.keys = keys;
		localDirPath = "newsflow/cloud_control/";
		assetsFileName = localDirPath + "locale_description.json";
	}

	protected HashMap<String, String> parseVersions(String jsonData) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			JSONObject dataObj = jsonObject.getJSONObject("data");
			for (int i = 0; i < serverApiNames.length; i++) {
				JSONObject categoryObj = dataObj.optJSONObject(serverApiNames[i]);
				if (categoryObj == null) {
					// When a name starting with "xinxiliu" is missing, the object under
					// "xinxiliu_2" is used instead; other missing names are skipped.
					if (serverApiNames[i].startsWith("xinxiliu")) {
						categoryObj = dataObj.optJSONObject("xinxiliu_2");
					} else {
						continue;
					}
				}
				if (categoryObj == null) {
					continue;
				}
				// optLong gives 0 when "v" is absent or not numeric, so such entries map to "0".
				// For example, {"data":{name:{"v":12}}} yields keys[0] mapped to "12".
				long version = categoryObj.optLong("v");
				map.put(keys[i], String.valueOf(version));
			}

		} catch (JSONException e) {
			// A malformed document or a missing "data" object ends the loop, but entries gathered
			// so far are still returned, so callers get a possibly empty map, never null.
			LogUtil.e.alwaysPrint(TAG, "Cannot parse json : " + jsonData, e);
		}

		return map;
	}

}
