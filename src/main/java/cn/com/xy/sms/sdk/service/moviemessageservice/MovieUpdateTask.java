/*
 * Background job that asks MovieMessageManager for a stale movie name tied to the given number and
 * refreshes it through movieMessageNetBatch. A name that StringUtils.isNull rejects makes that
 * call return at once.
 */
package cn.com.xy.sms.sdk.service.moviemessageservice;

import cn.com.xy.sms.sdk.db.entity.MovieMessageManager;

import java.util.Map;

final class MovieUpdateTask implements Runnable{
	private String number;
	private Map extras;
	
	MovieUpdateTask(String number,
			Map extras){
		
		this.number = number;
		this.extras = extras;
	}
	
	@Override
	public final void run() {
		try {
			MovieMessageManager messageManager = MovieMessageManager.getInstance();
			String movie = messageManager.findStaleMovieName(number);
			MovieMessageService.movieMessageNetBatch(movie, extras);
		} catch (Throwable ex) {
		}
	}

}
