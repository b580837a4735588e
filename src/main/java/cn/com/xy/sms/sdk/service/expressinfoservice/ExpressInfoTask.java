/*
 * Runnable that getExpressInfoData queues on the batch executor. It renames and reprioritizes the
 * worker thread, then sends the single query through requestExpressInfo.
 */
package cn.com.xy.sms.sdk.service.expressinfoservice;

import cn.com.xy.sms.sdk.queue.ExecutorHolder;
import cn.com.xy.sms.sdk.util.UrlSessionState;
import cn.com.xy.sms.util.SdkCallBack;

import java.util.Map;

final class ExpressInfoTask implements Runnable {
	private String sender;
	private String expressNo;
	private UrlSessionState cache;
	private String cacheKey;
	private SdkCallBack sdkCallBack;
	private Map params;

	ExpressInfoTask(String sender, String expressNo, UrlSessionState cache,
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
		try {
			ExecutorHolder
					.setThreadNameAndPriority("xy_msgUrlPool_1", 10);
			ExpressInfoService.requestExpressInfo(sender, expressNo, cache,
					cacheKey, sdkCallBack, params);
		} catch (Throwable e) {		      
		}
	}
}
