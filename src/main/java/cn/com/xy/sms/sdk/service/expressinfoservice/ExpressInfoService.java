/*
 * Looks up tracking info for an express number within a session. getExpressInfoData answers from
 * the session's result cache, or reports a query already in flight, or marks the key pending and
 * queues ExpressInfoTask. That task sends a single query, and QueryCallBack caches the reply. A
 * cache hit also calls updateExpressInfo, which queues ExpressInfoBatchTask for a batch query
 * handled by BatchQueryCallBack once a minute has passed since the last finished request. Both
 * request paths stamp LATEST_UPDATE_LONG under the class lock when they return, and the refresh
 * throttle reads that value.
 */
package cn.com.xy.sms.sdk.service.expressinfoservice;

import cn.com.xy.sms.sdk.queue.ExecutorHolder;
import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.UrlSessionState;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpressInfoService {

	/**
	 * Minimum gap, in milliseconds, between the last finished request and a new background
	 * refresh.
	 */
	private static final long CYCLE_LONG = 60000;

	/**
	 * Time in milliseconds when the last request call returned; written and read only under the
	 * class lock.
	 */
	private static long LATEST_UPDATE_LONG = 0;

	private static final String TAG = "ExpressInfoService";

	public static void ExpressInfoNetBatch(String sender, String expressNo,
			UrlSessionState cache, String cacheKey, SdkCallBack sdkcallBack,
			Map<String, String> params) {
		if (StringUtils.isNull(expressNo)) {
			return;
		}
		try {
			String expressInfoReq = getExpressInfoReq(expressNo);
			if (StringUtils.isNull(expressInfoReq)) {
				return;
			}
			NetUtil.requestNewTokenIfNeed(null);
			// The reply goes to BatchQueryCallBack, which caches the record only when it matches
			// this number or carries a status.
			NetUtil.executeServiceHttpRequest("express2",
					expressInfoReq, params,
					new BatchQueryCallBack(expressNo, cache, cacheKey,
							sdkcallBack, sender));
		} catch (Throwable t) {
		} finally {
			// Runs even when building or sending throws, so a failing number still pushes back the
			// next refresh.
			synchronized (ExpressInfoService.class) {
				LATEST_UPDATE_LONG = System.currentTimeMillis();
			}
		}
	}

	public static void executeRunnable(Runnable runnable) {
		ExecutorHolder.executor.execute(runnable);
	}

	public static void getExpressInfoData(final String sender,
			final String sessionId, final String expressNo, Map<String, String> params,
			final SdkCallBack sdkCallBack, boolean isScrolling) {
		try {
			if (StringUtils.isNull(sender) || StringUtils.isNull(sessionId)
					|| StringUtils.isNull(expressNo)) {
				XyUtil.doXycallBackResult(sdkCallBack,
						-6, "param error", sender,
						36);
				return;
			}

			// Sender followed by number, e.g. sender "A" and number "123" give "A123", so one
			// number from two senders is cached twice.
			final String cacheKey = sender + expressNo;
			// 缓存key->resultCache.get(key)
			final UrlSessionState cache = UrlSessionState
					.getOrCreate(sessionId);
			JSONObject jsonobj = cache.resultCache.get(cacheKey);
			// On a cache hit the caller gets code 0 with the stored record at once. A refresh may
			// follow if the throttle allows it.
			if (null != jsonobj) {
				// 立即返回数据
				XyUtil.doXycallBackResult(sdkCallBack, 0,
						jsonobj, sender, 36);
				// 定时更新快递数据
				updateExpressInfo(sender, expressNo, cache, cacheKey,
						sdkCallBack, params);

			} else if (cache.pendingKeys.contains(cacheKey)) {
				// 之前发起请求，未收到回调结果 ， 这里直接返回队列中
				XyUtil.doXycallBackResult(sdkCallBack,
						-7, "in queue", sender,
						36);
			} else if (!isScrolling) {
				// 发起网络解析
				cache.pendingKeys.add(cacheKey);
				// The caller hears -2 before the task is queued, and the final result arrives
				// later through the same callback.
				XyUtil.doXycallBackResult(sdkCallBack,
						-2, "need parse", sender,
						36);
				ExecutorHolder
						.getBatchExecutor()
						.execute(
								new ExpressInfoTask(sender, expressNo, cache,
										cacheKey, sdkCallBack, params));
			} else {
				XyUtil.doXycallBackResult(sdkCallBack,
						-4, "is scrolling", sender,
						36);
			}
		} catch (Throwable e) {
		      
		}
	}

	/**
	 * Wraps the number in a one-element array under "data", e.g. "123" becomes {"data":["123"]}.
	 */
	public static String getExpressInfoReq(String expressNo) {
		String expressReq = "";
		try {
			JSONArray itemArray = new JSONArray();
			itemArray.put(expressNo);

			JSONObject orderObject = new JSONObject();
			orderObject.put("data", itemArray);

			expressReq = orderObject.toString();
		} catch (Exception e) {
		}
		return expressReq;
	}

	static void requestExpressInfo(String sender, String expressNo,
			UrlSessionState cache, String cacheKey, SdkCallBack sdkcallBack,
			Map<String, String> params) {
		try {
			QueryCallBack queryCallBack = new QueryCallBack(cache, cacheKey,
					sdkcallBack, sender);
			// A null params map throws here, and the catch below handles that like a failed
			// request.
			String sign = params.get("sign");
			JSONObject reqDataJson = new JSONObject();
			reqDataJson.put("num", expressNo);
			if (!StringUtils.isNull(sign)) {
				reqDataJson.put("sign", sign);
			} else {
				reqDataJson.put("sign", "");
			}
			NetUtil.executeServiceHttpRequest("life/express/query",
					reqDataJson.toString(), params, queryCallBack);

		} catch (Throwable t) {
			// No reply will come: free the key and tell the caller, as a failed reply does.
			cache.pendingKeys.remove(cacheKey);
			XyUtil.doXycallBackResult(sdkcallBack, -3, "no data", sender, 36);
		} finally {
			synchronized (ExpressInfoService.class) {
				LATEST_UPDATE_LONG = System.currentTimeMillis();
			}
		}
	}

	// 定时更新用投递该请求
	public static synchronized void updateExpressInfo(String sender,
			String expressNo, UrlSessionState cache, String cacheKey,
			SdkCallBack sdkcallBack, Map<String, String> params) {
		// Example: if the last request returned at 100000, a refresh is queued only from 160000
		// on.
		if (System.currentTimeMillis() >= LATEST_UPDATE_LONG + CYCLE_LONG) {
			executeRunnable(new ExpressInfoBatchTask(sender, expressNo, cache,
					cacheKey, sdkcallBack, params));
		}
	}

}
