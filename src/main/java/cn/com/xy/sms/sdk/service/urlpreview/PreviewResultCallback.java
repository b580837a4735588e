/*
 * Handles the service reply for one URL preview. On result code 3 with a non-empty first "data"
 * object, it caches that object in urlResults under the URL, clears the pending key, reports code
 * 1 and saves it through UrlPreviewManager.saveCacheEntry.
 */
package cn.com.xy.sms.sdk.service.urlpreview;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.sdk.util.UrlSessionState;
import cn.com.xy.sms.util.SdkCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

final class PreviewResultCallback implements XyCallBack {
	private SdkCallBack callback;
	private UrlSessionState cache;
	private String requestId;
	private String pendingKey;
	private String url;
	
	PreviewResultCallback(UrlSessionState previewCache,
			String currentUrl,
			String parsingKey,
			SdkCallBack originalCallback,
			String requestTag){
		
		this.cache = previewCache;
		this.url = currentUrl;
		this.pendingKey = parsingKey;
		this.callback = originalCallback;
		this.requestId = requestTag;
	}

	@Override
	public final void execute(Object... objs) {
		try {
			if(objs == null || objs.length <= 1 
					|| ((Integer) objs[0]).intValue() != 3) {
				// Every other outcome returns without a callback and leaves the pending key in
				// urlParsingKeys.
				return;
			}
			
			String result = (String) objs[1];

			JSONObject json = new JSONObject(result);
			JSONArray data = json.optJSONArray("data");
			JSONObject urlResult = null;
			if(data == null || data.length() <= 0){
				return;
			}
			urlResult = data.optJSONObject(0);
			if ( urlResult == null || urlResult.length() == 0) {
				return;
			}
			
			// The result cache is keyed by the URL itself, while the pending set uses the separate
			// pendingKey.
			cache.urlResults.put(url, urlResult);
			
			cache.urlParsingKeys.remove(pendingKey);
			XyUtil.doXycallBackResult(callback, 1, urlResult, requestId, 24);
			UrlPreviewManager.saveCacheEntry(url, urlResult);
		} catch (Throwable e) {
		}
	
	}

}
