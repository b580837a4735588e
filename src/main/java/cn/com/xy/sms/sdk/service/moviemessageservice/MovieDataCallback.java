/*
 * Handles the server reply to a background movie refresh. When the result code is 3, it parses the
 * JSON body, takes the first object of its "data" array and may hand it to
 * MovieMessageService.persistData. No caller is notified, and parse errors are swallowed.
 */
package cn.com.xy.sms.sdk.service.moviemessageservice;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class MovieDataCallback implements XyCallBack{
	private String movieName;
	MovieDataCallback(String movieName){
		this.movieName = movieName;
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
					if ( urlResult != null && (urlResult.has("status") || urlResult.has("name")) ) {
						String name = urlResult.optString("name");
						boolean isSameName = movieName.equalsIgnoreCase(name);
						// An entry is stored if it carries "status", or if its name matches the
						// requested movie ignoring case, so "Up" matches "UP".
						if(urlResult.has("status") || isSameName){
							MovieMessageService.persistData(name, urlResult);
						}
						
					}
				} catch (Throwable e) {
				}
			}
		}
		
	}

}
