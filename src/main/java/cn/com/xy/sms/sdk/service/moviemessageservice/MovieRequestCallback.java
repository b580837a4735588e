/*
 * Completes a network movie lookup started by requestMovieMessage. It maps the reply to a callback
 * code: -8 for result code -6, and -3 for any other non-3 code or empty data. Otherwise it returns
 * 1 with the first "data" object, after persisting it and caching it in movieResults.
 */
package cn.com.xy.sms.sdk.service.moviemessageservice;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.util.UrlSessionState;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

final class MovieRequestCallback implements XyCallBack{
	
	private SdkCallBack callback;
	private String requestId;
	private String movieName;
	private UrlSessionState pool;
	private String queueKey;
	
	MovieRequestCallback(SdkCallBack callback,
			String requestId,
			String movieName,
			UrlSessionState pool,
			String queueKey){
		
		this.callback = callback;
		this.requestId = requestId;
		this.movieName = movieName;
		this.pool = pool;
		this.queueKey = queueKey;
	}

	@Override
	public final void execute(Object... objs){
		try{
			// A reply this short returns without any callback, though the finally block still
			// clears the pending key.
			if(objs == null || objs.length <= 1){
				return;
			}
			int resultCode = (Integer) objs[0];

			if (resultCode == -6) {
				XyUtil.doXycallBackResult(callback, -8, "time out", requestId, 32);
				return;
			}
			if (resultCode != 3) {
				XyUtil.doXycallBackResult(callback, -3, "no data", requestId, 32);
				return;
			}

			String result = (String) objs[1];
			JSONObject json = new JSONObject(result);
			JSONArray data = json.optJSONArray("data");
			if(data == null || data.length() <= 0){
				XyUtil.doXycallBackResult(callback, -3, "no data", requestId, 32);
				return;
			}
			JSONObject movieData = data.optJSONObject(0);
			if(movieData == null || movieData.length() == 0){
				XyUtil.doXycallBackResult(callback, -3, "no data", requestId, 32);
				return;
			}
			
			MovieMessageService.persistData(movieName, movieData);
			pool.movieResults.put(queueKey, movieData);
			XyUtil.doXycallBackResult(callback, 1, movieData, requestId, 32);

		}catch (Throwable e) {
		}finally{
			// Clearing the key on every path, exceptions included, lets a later
			// getMovieMessageData call start a new lookup instead of answering -7.
			pool.movieParsingKeys.remove(queueKey);
		}
	}
}
