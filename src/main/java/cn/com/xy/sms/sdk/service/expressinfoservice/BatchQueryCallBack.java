/*
 * Handles the reply to the batch express query sent by ExpressInfoService.ExpressInfoNetBatch. It
 * caches an accepted first record in the session cache and passes it to the SDK callback.
 */
package cn.com.xy.sms.sdk.service.expressinfoservice;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.UrlSessionState;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

final class BatchQueryCallBack implements XyCallBack {

	private String expressNo;
	private UrlSessionState cache;
	private String cacheKey;
	private SdkCallBack sdkCallBack;
	private String _sender;

	BatchQueryCallBack(String expressNo, UrlSessionState cache,
			String cacheKey, SdkCallBack sdkCallBack, String _sender) {
		this.expressNo = expressNo;
		this.cache = cache;
		this.cacheKey = cacheKey;
		this.sdkCallBack = sdkCallBack;
		this._sender = _sender;
	}

	@Override
	public final void execute(Object... objects) {
		if (objects != null && objects.length > 0) {

			// objects[0] is the status code. Only 3 is read as a reply with a body in objects[1];
			// every other code reports -3.
			int statusCode = (Integer) objects[0];
			if (statusCode == 3) {
				String response = objects[1].toString();
				if (!StringUtils.isNull(response)) {
					try {
						JSONArray items = new JSONObject(response)
								.optJSONArray("data");
						JSONObject item = null;
						if (items != null) {
							item = items.optJSONObject(0);
						}
						if (item != null
								&& (item.has("status") || item.has("num"))) {
							String num = item.optString("num");

							// A record is accepted when it carries "status", or when its "num"
							// matches the requested number ignoring case, e.g. "ab12" for "AB12".
							// Otherwise nothing is cached and no callback fires.
							if (item.has("status")
									|| expressNo.equalsIgnoreCase(num)) {
								// Clearing the pending key lets getExpressInfoData send a new
								// query later instead of answering "in queue".
								cache.pendingKeys.remove(cacheKey);
								cache.resultCache.put(cacheKey, item);

								XyUtil.doXycallBackResult(sdkCallBack,
										1, item, _sender,
										36);
							}
						}
					} catch (Throwable t) {
					    
					}
				}
			} else {
				XyUtil.doXycallBackResult(sdkCallBack,
						-3, " no data", _sender,
						36);
			}
		}
	}

}
