/*
 * Runnable wrapper that hands a prepared ContentValues to MatchCacheManager.insertOrUpdate, with
 * the argument 5, when run.
 */
package cn.com.xy.sms.sdk.db.entity;

import android.content.ContentValues;

final class InsertCacheTask implements Runnable{
    
	private ContentValues values;
	
	InsertCacheTask(ContentValues values){
		this.values = values;
	}

	@Override
	public final void run() {
		// Any Throwable is swallowed, so a failed cache write never escapes to whatever thread or
		// executor runs this task.
		try {
			MatchCacheManager.insertOrUpdate(values,5);
		} catch (Throwable e) {
		}
	}
	
}
