/*
 * Handles the reply to a single express query. It clears the pending key, maps the reply's status
 * code to an SDK callback result, and caches the first record when one is present.
 */
package cn.com.xy.sms.sdk.service.expressinfoservice;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.util.UrlSessionState;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

final class QueryCallBack implements XyCallBack {

	private UrlSessionState cache;
	private String cacheKey;
	private SdkCallBack sdkCallBack;
	private String _sender;

	QueryCallBack(UrlSessionState cache, String cacheKey,
			SdkCallBack sdkCallBack, String _sender) {
		this.cache = cache;
		this.cacheKey = cacheKey;
		this.sdkCallBack = sdkCallBack;
		this._sender = _sender;
	}

	@Override
	public final void execute(Object... objects) {
		try {
			// Cleared first and unconditionally, so even a timeout or a malformed reply lets the
			// next lookup send a new query instead of reporting "in queue".
			cache.pendingKeys.remove(cacheKey);
			if (objects != null && objects.length > 1) {

				int statusCode = (Integer) objects[0];
				// A -6 from the request reaches the caller as -8.
				if (statusCode == -6) {
					XyUtil.doXycallBackResult(sdkCallBack,
							-8, "time out", _sender,
							36);
				} else if (statusCode == 3) {
					String response = (String) objects[1];

					// A body that is not valid JSON throws here, and the catch drops it with no
					// callback.
					JSONObject jsonObj = new JSONObject(response);
					JSONArray items = jsonObj.optJSONArray("data");
					// A missing or empty data array is reported as "no data".
					if (items == null || items.length() <= 0) {
						XyUtil.doXycallBackResult(sdkCallBack,
								-3, "no data",
								_sender, 36);
						return;
					}

					JSONObject item = items.optJSONObject(0);

					// An empty object such as {} in data[0] counts as no data and is not cached.
					if (item == null || item.length() == 0) {
						XyUtil.doXycallBackResult(sdkCallBack,
								-3, "no data",
								_sender, 36);
						return;
					}
					cache.resultCache.put(cacheKey, item);
					XyUtil.doXycallBackResult(sdkCallBack,
							1, item, _sender,
							36);
				} else {
					XyUtil.doXycallBackResult(sdkCallBack,
							-3, "no data", _sender,
							36);
				}

			}
		} catch (Throwable t) {
			    
		}
	}
}
