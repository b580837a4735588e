/*
 * Runnable that ExpressInfoService.updateExpressInfo queues to refresh one tracking number in the
 * background through ExpressInfoNetBatch. It carries the sender, session cache, cache key,
 * callback and request params that call needs.
 */
package cn.com.xy.sms.sdk.service.expressinfoservice;

import cn.com.xy.sms.sdk.util.UrlSessionState;
import cn.com.xy.sms.util.SdkCallBack;

import java.util.Map;

final class ExpressInfoBatchTask implements Runnable {
	private String sender;
	private String expressNo;
	private UrlSessionState cache;
	private String cacheKey;
	private SdkCallBack sdkCallBack;
	private Map params;

	ExpressInfoBatchTask(String sender, String expressNo, UrlSessionState cache,
			String cacheKey, SdkCallBack sdkCallBack, Map params) {
		this.sender = sender;
		this.expressNo = expressNo;
		this.cache = cache;
		this.cacheKey = cacheKey;
		this.sdkCallBack = sdkCallBack;
		this.params = params;
	}

	@Override
	public final void run() {
		// Errors from the refresh are swallowed here, so a failed refresh leaves the caller with
		// the cached record it already received.
		try {
			ExpressInfoService.ExpressInfoNetBatch(sender, expressNo, cache,
					cacheKey, sdkCallBack, params);
		} catch (Throwable e) {
			    
		}
	}
}
