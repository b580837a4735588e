/*
 * Serves movie details at three levels: a per-source memory map in UrlSessionState, a database
 * table reached through MovieMessageManager, and the "messagemovie" HTTP service.
 * getMovieMessageData answers from memory or queues a MovieParseTask, which reads the database or
 * else calls requestMovieMessage; MovieRequestCallback then stores the reply. Separately,
 * updateMoviePreview starts a MovieUpdateTask only when ten minutes have passed since the last
 * batch ended.
 */
package cn.com.xy.sms.sdk.service.moviemessageservice;

import android.content.ContentValues;

import cn.com.xy.sms.sdk.db.entity.MovieMessageItem;
import cn.com.xy.sms.sdk.db.entity.MovieMessageManager;
import cn.com.xy.sms.sdk.queue.ExecutorHolder;
import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.UrlSessionState;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MovieMessageService {
	private static final String TAG = "MovieMessageService";
	private static final long CYCLE_LONG = 10*60*1000l;
	/**
	 * End time of the last movieMessageNetBatch, written under the class lock and read by the
	 * synchronized updateMoviePreview. Its initial zero lets the first check pass.
	 */
	private static long LATEST_UPDATE_LONG = 0l;
	
	public static void executeRunnable(Runnable command) {
		ExecutorHolder.executor.execute(command);
	}
	
	/**
	 * Reports through the callback, not a return value: -6 for a missing argument, 0 with the
	 * cached JSON, -7 if this key is already in flight, -4 while scrolling, otherwise -2 before
	 * the lookup is queued. The real result follows through the same callback.
	 */
	public static void getMovieMessageData(String requestId, String source, String movieName, Map<String, String> extend, SdkCallBack callBack, boolean isFromScroll) {
		try {
			if (StringUtils.isNull(requestId) || StringUtils.isNull(source) || StringUtils.isNull(movieName)) {
				XyUtil.doXycallBackResult(callBack, -6, "param error", requestId, 32);
				return ;
			} 
			
			UrlSessionState sessionState = UrlSessionState.getOrCreate(source);
			// The key joins the two strings without a separator, so request "r1" and movie "Up"
			// give "r1Up".
			String key = requestId + movieName;
			JSONObject movieMessage = sessionState.movieResults.get(key);
			if (movieMessage != null) {
				XyUtil.doXycallBackResult(callBack, 0, movieMessage, requestId, 32);
				return ;
			}
			if (sessionState.movieParsingKeys.contains(key)) {
				XyUtil.doXycallBackResult(callBack, -7, "in queue", requestId, 32);
				return ;
			} 
			
			// Checked after both memory lookups, so scrolling still gets cached results but never
			// starts new work.
			if (isFromScroll) {
				XyUtil.doXycallBackResult(callBack, -4, "is scrolling", requestId, 32);
				return ;
			}
			
			// Marking the key before queuing makes repeat calls answer -7 until the task or its
			// callback removes it.
			sessionState.movieParsingKeys.add(key);
			XyUtil.doXycallBackResult(callBack, -2, "need parse", requestId, 32);
			ExecutorHolder.getUrlPool().execute(new MovieParseTask(requestId, source, movieName, sessionState, key, callBack, extend));
		} catch (Throwable e) {
		}
	}
	
	static void requestMovieMessage(String requestId, String movieName, UrlSessionState sessionState, String key,SdkCallBack callBack, Map<String, String> extend) {
		try {
			MovieRequestCallback callback = new MovieRequestCallback(callBack, requestId, movieName, sessionState, key);
			JSONObject jsonRequestBody = new JSONObject();
			
			JSONArray jsonArray = new JSONArray();
			
			jsonArray.put(movieName);
				
			jsonRequestBody.put("movies", jsonArray);
			NetUtil.executeServiceHttpRequest("messagemovie", jsonRequestBody.toString(), extend, callback);
		} catch (Throwable e) {
		}
	}
	/**
	 * Queries only by movie name; requestId does not affect the query, and source is unused. Null
	 * covers a missing row, empty data and unparsable JSON alike.
	 */
	static JSONObject readMovieMessageResultFromDb(String requestId, String source, String movieName) {
		if (StringUtils.isNull(requestId) || StringUtils.isNull(movieName)) {
			return null;
		}
		
		JSONObject result = null;
		String whereClause = "movie_name=?";
		String[] whereArgs = new String[] {movieName};
		MovieMessageItem messageItem = (MovieMessageItem) MovieMessageManager.getInstance().queryValidData(whereClause, whereArgs);
		
		if(messageItem == null){
			return null;
		} else {
			if (!StringUtils.isNull(messageItem.getData())) {
				try {
					result = new JSONObject(messageItem.getData());
				} catch (Throwable e) {
				}
			}
			if(result!=null){
			return result;
			}
		}
		return null;
	}
	
	
	/**
	 * Keeps one row per movie name, replacing any existing one, with the JSON text and the current
	 * time. Failures are swallowed.
	 */
	static void persistData(String name, JSONObject data) {
		try {
			MovieMessageItem movieMessage = new MovieMessageItem();
			movieMessage.setMovieName(name);
			// a "status" field marks a movie without data; store a placeholder entry
			if(data.has("status")){
				movieMessage.setHasData(1L);
				data.put("name", name);
				data.put("dec", "暂无数据");
			}else{
				movieMessage.setHasData(0L);
			}
			
			movieMessage.setData(data.toString());
			movieMessage.setDate(System.currentTimeMillis());
			
			MovieMessageManager movieMessageManager = MovieMessageManager
			.getInstance();
			ContentValues values = movieMessage.toContentValues();
			movieMessageManager.insertOrUpdate("movie_name=?", new String[]{name}, values);
		} catch (Exception e) {
		}
	}
	/**
	 * The finally block stamps LATEST_UPDATE_LONG even when sending fails, delaying the next batch
	 * by ten minutes. An empty name returns before the try and stamps nothing.
	 */
	public static void movieMessageNetBatch(String movieName, Map<String, String> extend){
		if(StringUtils.isNull(movieName)){
			return;
		}
		try{
			String body = getMovieMessageReq( movieName);
			if(!StringUtils.isNull(body)){
			    NetUtil.requestNewTokenIfNeed(null);
				NetUtil.executeServiceHttpRequest("messagemovie", body, extend, new MovieDataCallback(movieName));
			}
			
		} catch (Throwable e) {
		} finally {
			synchronized(MovieMessageService.class){
				LATEST_UPDATE_LONG = System.currentTimeMillis(); 
			}
		}
	}
	
	public static String getMovieMessageReq( String movieName) {
		String result = "";
		try {
			JSONObject jsonRequestBody = new JSONObject();
			
			JSONArray jsonArray = new JSONArray();
				
			jsonArray.put(movieName);
			
			jsonRequestBody.put("movies", jsonArray);
			
			result = jsonRequestBody.toString();
		} catch (Exception e) {
		}
		return result;
	}
	

	public static synchronized void updateMoviePreview(String requestId, Map<String, String> extend) {
		
		long now = System.currentTimeMillis();
		// Example: a last batch at 1,000,000 ms schedules a task only once now reaches 1,600,000.
		if(now >= (LATEST_UPDATE_LONG + CYCLE_LONG)){
			executeRunnable(new MovieUpdateTask(requestId, extend));
		}
	}

}
