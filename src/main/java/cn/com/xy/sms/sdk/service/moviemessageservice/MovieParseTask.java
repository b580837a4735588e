/*
 * Runs on the URL pool to resolve a lookup queued by getMovieMessageData, first from the database
 * and otherwise over the network. On a database hit it reports code 1, moves the key from
 * movieParsingKeys to movieResults and asks updateMoviePreview for a throttled refresh. On a miss
 * the key stays pending until MovieRequestCallback clears it.
 */
package cn.com.xy.sms.sdk.service.moviemessageservice;

import cn.com.xy.sms.sdk.queue.ExecutorHolder;
import cn.com.xy.sms.sdk.util.UrlSessionState;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import java.util.Map;

import org.json.JSONObject;

final class MovieParseTask implements Runnable{
	private String requestKey;
	private String poolKey;
	private String movieName;
	private UrlSessionState pool;
	private String queueKey;
	private SdkCallBack callback;
	private Map extras;
	
	MovieParseTask(String requestKey,
			String poolKey,
			String movieName,
			UrlSessionState pool,
			String queueKey,
			SdkCallBack callback,
			Map extras){
		
		this.requestKey = requestKey;
		this.poolKey = poolKey;
		this.movieName = movieName;
		this.pool = pool;
		this.queueKey = queueKey;
		this.callback = callback;
		this.extras = extras;
	}
	
	@Override
	public final void run() {
		try {
			ExecutorHolder.setThreadNameAndPriority("xy_msgUrlPool_1", 10);
			
			JSONObject messageItem = MovieMessageService.readMovieMessageResultFromDb(requestKey, poolKey, movieName);
			// A null result covers a missing row, empty data and unparsable JSON alike.
			if(messageItem == null){
				MovieMessageService.requestMovieMessage(requestKey, movieName, pool, queueKey, callback,  extras);
			}else{
				XyUtil.doXycallBackResult(callback, 1, messageItem, requestKey, 32);
				pool.movieParsingKeys.remove(queueKey);
				pool.movieResults.put(queueKey, messageItem);
				MovieMessageService.updateMoviePreview(movieName, extras);
			}
		} catch (Throwable e) {
		}
	}

}
