/*
 * Checks for app upgrade information at most once a day. isVersionValid decides whether a check is
 * due, based on the last stored check time. loadFromNetwork posts device and app details to the
 * upgrade service. The overridden hooks do no database work, report 0 to the registered
 * CheckCallback, and stamp the check time that the next isVersionValid call reads. The error paths
 * report -1 to the same listener.
 */
package com.android.newsflow.cloudcontrol.apkupdate;

import android.content.Context;

import com.android.newsflow.cloudcontrol.CloudControlLoader;
import com.android.newsflow.cloudcontrol.CloudVersionStore;
import com.android.newsflow.network.BrowserDomainHelper;
import com.android.newsflow.network.IDomainHelper;
import com.android.newsflow.network.NetworkManager;
import com.android.newsflow.network.NetworkUpdateTaskUtils;
import com.android.newsflow.setting.BrowserSetting;
import com.android.newsflow.setting.ProxySettings;
import com.android.newsflow.update.CheckCallback;
import com.android.newsflow.util.ApkDebugUtil;
import com.android.newsflow.util.LogUtil;
import com.android.newsflow.util.SystemUtil;
import com.android.utility.volleyplus.Response;
import com.android.utility.volleyplus.error.VolleyError;
import com.android.utility.volleyplus.request.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Proxy of cloud control service for APK updates.
 */
public class ApkUpdateDataProxy extends CloudControlLoader {

	public static final String TAG = "ApkUpdateDataProxy";
	/**
	 * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
	 */
	public static final long TIME_INTERVAL = 24 * 60 * 60 * 1000L;
	public CheckCallback updateListener;

	public ApkUpdateDataProxy(Context context,
			CloudVersionStore versionStore,
			IDomainHelper domainHelper,
			ProxySettings proxySettings,
			boolean isLocalMode) {
		super(context, versionStore, domainHelper, proxySettings, isLocalMode);
		fileName = "apk_update.json";
		urlPath = "/apk/api/v1/getUpgradeInfo";
	}

	@Override
	public String buildRequestUrl() {
		String url;
		// Debug builds go to the staging host; both hosts get the same urlPath, which the
		// constructor sets.
		if (ApkDebugUtil.isDebug()) {
			url = "https://staging.apk-service.example" + urlPath;
		} else {
			url = "https://apk-service.example" + urlPath;
		}
		return url;
	}

	@Override
	public boolean isVersionValid() {
		long now = System.currentTimeMillis();
		LogUtil.d.alwaysPrint(TAG, "updateData now=" + now);
		long lastUpdateTime = BrowserSetting.getInstance().getLastUpdateTime();
		LogUtil.d.alwaysPrint(TAG, "updateData lastUpdateTime=" + lastUpdateTime);
		if (lastUpdateTime == 0) {// 判断是否是第一次更新，如果首次更新则强制更新
			return true;
		} else {
			// A stored time later than now is reset to now and saved, so the wait restarts from
			// the present instead of stretching past a full day.
			if(lastUpdateTime > now){
				BrowserSetting.getInstance().setLastUpdateTime(now);
				lastUpdateTime = now;
			}
			LogUtil.d.alwaysPrint(TAG, "lastUpdateTime+TIME_INTERVAL=" + (lastUpdateTime + TIME_INTERVAL) + ";now=" + now);
			// A check is due only once strictly more than a day has passed. With lastUpdateTime
			// 1,000 and now 86,401,001, the sum 86,401,000 is smaller, so this returns true; with
			// now 86,401,000 it returns false.
			if (lastUpdateTime + TIME_INTERVAL < now) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 注册软件更新的Listener
	 */
	public void setUpdateListener(CheckCallback listener) {
	    // loadFromNetwork clears updateListener first, so the new listener must be assigned after
	    // it; swapping these two lines would leave no listener for this request's results.
	    loadFromNetwork();
        updateListener = listener;
	}

	@Override
	public void loadFromNetwork() {
        updateListener = null;
		final String tag ;
		// localMode only changes the log tag used by the callbacks below; the request itself is
		// the same.
		if (localMode) {
			tag = "service_load";
		} else {
			tag = "network_load";
		}
		Map<String, String> postParams = new HashMap<String, String>();
		postParams.put("packageName", context.getPackageName());
        postParams.put("apkVersion", SystemUtil.getAppVersionName());
		postParams.put("deviceType", "phone");
		postParams.put("deviceId", SystemUtil.getIMEI(context));
		// Spaces in the model name become hyphens, so a model "A B" is sent as "A-B".
		postParams.put("model", SystemUtil.getPhoneModel().replace(" ", "-"));
		postParams.put("region", BrowserDomainHelper.getCurrentRegion());
		postParams.put("user-prefer-language", "zh-cn");

		StringRequest stringRequest = NetworkUpdateTaskUtils.buildStringRequestForApk(context, localeProvider, buildRequestUrl(), postParams,
				urlPath, new Response.Listener<String>() {
            public void onResponse(String jsonData) {
                LogUtil.i.alwaysPrint(tag, "ApkUpdateDataProxy.onDataResponse() : " + jsonData);
                // The raw response body goes unparsed to the inherited updateData.
                updateData(jsonData);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                LogUtil.e.alwaysPrint(tag, "ApkUpdateDataProxy.onDataResponseError() : " + error.toString());
                // 对UpdateListener注册的回调
                if (updateListener != null) {
					updateListener.onResult(-1);
                }
                onLoadError();
            }
        });

        NetworkManager.getInstance().getVolleyRequestQueue().add(stringRequest);
	}

	@Override
	protected int updateDB() {
		// APK更新不需要更新数据库
		return 0;
	}

	@Override
	protected int updateDataObject() {
        // Only the code 0 reaches the listener; the response content itself is not passed along.
        if(updateListener != null){
			updateListener.onResult(0);
        }
		return 0;
	}

    @Override
    public void onLoadError() {
        super.onLoadError();
        // notify the listener that loading failed
        if(updateListener != null){
            updateListener.onResult(-1);
        }
    }
    @Override
	public int updateVersion() {
		// Stamps the current time, so isVersionValid reports no check due for the next 24 hours.
		BrowserSetting.getInstance().setLastUpdateTime(System.currentTimeMillis());
		return 0;
	}


}
