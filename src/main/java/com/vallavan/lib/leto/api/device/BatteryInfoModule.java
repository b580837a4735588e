/*
 * Reports battery level and charging state under both the async and the sync API name, replying
 * through the callback with code 0, or code 1 if building the JSON fails.
 */
package com.vallavan.lib.leto.api.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

@LetoApi(names = { "getBatteryInfo", "getBatteryInfoSync" })
public class BatteryInfoModule extends AbsModule {
	private Context context;

	public BatteryInfoModule(Context context) {
		super(context);
		this.context = context;
	}

	public void getBatteryInfo(String methodName, String jsonParams, IApiCallback callback) {
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Registering a null receiver for the sticky battery broadcast returns its last intent
		// without subscribing to later updates.
		Intent batteryStatus = context.registerReceiver(null, filter);

		// Level is -1 when the extra is absent, and it is sent raw rather than scaled by
		// EXTRA_SCALE.
		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
		boolean isCharging = false;
		// A full battery counts as charging; discharging, not charging and unknown all report
		// false.
		if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
			isCharging = true;
		}
		JSONObject resultJson = new JSONObject();
		try {
			resultJson.put("level", level);
			resultJson.put("isCharging", isCharging);
			callback.onResult(packageResultData(methodName, 0, resultJson));
		} catch (JSONException e) {
			try {
				resultJson.put("fail", e.getMessage());
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
			callback.onResult(packageResultData(methodName, 1, resultJson));
		}
	}
}
