/*
 * Receives a background preview reply with no caller to notify. On result code 3 it takes the
 * first "data" object and, if that object has a "url" field, saves it under that URL via
 * UrlPreviewManager.saveCacheEntry; parse errors are swallowed.
 */
package cn.com.xy.sms.sdk.service.urlpreview;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class UrlPreviewCallback implements XyCallBack {
	
	UrlPreviewCallback(){
		
	}
	@Override
	public final void execute(Object... objs) {
		if ( objs != null 
				&& objs.length > 0 
				&& ((Integer) objs[0]).intValue() == 3 ) {
			String result = objs[1].toString();
			if (!StringUtils.isNull(result)) {
				try {
					JSONObject json = new JSONObject(result);
					JSONArray data = json.optJSONArray("data");
					JSONObject urlResult = null;
					if(data != null){
						urlResult = data.optJSONObject(0);
					}
					if ( urlResult != null && urlResult.has("url") ) {
						String url = urlResult.optString("url");
						UrlPreviewManager.saveCacheEntry(url, urlResult);
					}
				} catch (Throwable e) {
				}
			}

		}
		
	}

}
