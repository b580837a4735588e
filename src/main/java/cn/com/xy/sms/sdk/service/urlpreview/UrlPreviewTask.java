/*
 * Resolves one URL preview off the caller's thread. It first asks
 * UrlPreviewManager.resolveParseMode whether the URL can be handled, then loads any stored row,
 * reports it when notifyCaller is set, and puts it in resultCache. When shouldRefresh says so, it
 * passes the row to processEngineResult. Callback messages go out only when notifyCaller is true,
 * and the finally block removes pendingKey from parsingKeys on every path.
 */
package cn.com.xy.sms.sdk.service.urlpreview;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.db.entity.UrlPreviewData;
import cn.com.xy.sms.sdk.util.XyUtil;

import java.util.HashMap;
import java.util.Map;

final class UrlPreviewTask implements Runnable{
	
	private String url;
	private boolean notifyCaller;
	private XyCallBack callback;
	private String pendingKey;
	private Map extras;
	private String source;
	private String requestTag;
	private String title;
	private long timestamp;
	private boolean fromScroll;
	private boolean forceReload;
	
	UrlPreviewTask(String previewUrl,
			boolean broadcastToUi,
			XyCallBack previewCallback,
			String requestId,
			Map extras,
			String source,
			String title,
			long requestTimestamp,
			boolean isFromScroll,
			boolean shouldRefresh,
			String pendingKey
			){
		
		this.url = previewUrl;
		this.notifyCaller = broadcastToUi;
		this.callback = previewCallback;
		this.requestTag = requestId;
		this.extras = extras;
		this.source = source;
		this.title = title;
		this.timestamp = requestTimestamp;
		this.fromScroll = isFromScroll;
		this.forceReload = shouldRefresh;
		this.pendingKey = pendingKey;
	}
	
	
	@Override
	public final void run() {
		try {
			int initResult = UrlPreviewManager.resolveParseMode(url);
			// -1 means the SDK is not ready; the URL is not marked unsupported, and the pending
			// key is still cleared.
			if (initResult == -1) {
				if (notifyCaller) {
					XyUtil.doXycallBackResult(callback, -3, "sdk is still in init",
							requestTag, 24);
				}
				return;
			}
			if (initResult == 0) {
				UrlPreviewManager.markUnsupported(url);

				if (notifyCaller) {
					XyUtil.doXycallBackResult(callback, -3, "unsupport url",
							requestTag, 24);
				}
				return;
			}
			Map parsedParam = extras;
			UrlPreviewData cacheData = (UrlPreviewData) cn.com.xy.sms.sdk.db.entity.UrlPreviewManager.
					getInstance().queryData(null, "url=?",
							new String[] { url }, null);
			if (cacheData != null) {
				if (notifyCaller) {
					UrlPreviewManager.notifyCallback(1, requestTag, source, title, timestamp, callback,
								cacheData);
					if (parsedParam == null) {
						parsedParam = new HashMap();
					}
					// Adds "private_ui_cache_data"="true" to the extras handed to
					// processEngineResult, creating the map if the caller passed none. The flag is
					// set only after the cached row was reported.
					parsedParam.put("private_ui_cache_data",
							Boolean.TRUE.toString());
				}
				UrlPreviewManager.resultCache.put(url, cacheData);
			}
			// shouldRefresh also receives null when no row is stored, so it alone decides whether
			// a first lookup goes to processEngineResult.
			if (UrlPreviewManager.shouldRefresh(cacheData)) {
				UrlPreviewManager.processEngineResult(cacheData, requestTag, source,
						title, url, timestamp, fromScroll,
						callback, parsedParam);
			}
			return;
		} catch (Throwable ex) {
			if (notifyCaller) {
				XyUtil.doXycallBackResult(callback, -102,
						"parseUrlPreviewData error", requestTag, 24);
			}
		} finally {
			UrlPreviewManager.parsingKeys.remove(pendingKey);
		}
		
	
	
	}
	
	

}
