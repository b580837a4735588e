/*
 * Preloads the most recent URL previews, newest date first, from the database into
 * UrlPreviewManager.resultCache, keyed by URL.
 */
package cn.com.xy.sms.sdk.service.urlpreview;

import cn.com.xy.sms.sdk.db.entity.IDataItem;
import cn.com.xy.sms.sdk.db.entity.UrlPreviewData;

import java.util.List;

final class RecentPreviewLoader implements Runnable{
	
	private int limit;
	
	RecentPreviewLoader(int cnt){
		this.limit = cnt;
	}

	@Override
	public final void run() {
		int queryLimit = limit;
		// Clamps the row count: 80 becomes 50 and -5 becomes 10, while 0 and values up to 50 pass
		// unchanged.
		if (queryLimit > 50) {
			queryLimit = 50;
		} else if (queryLimit < 0) {
			queryLimit = 10;
		}
		List<IDataItem> dbUrlResults = cn.com.xy.sms.sdk.db.entity.UrlPreviewManager.getInstance()
				.queryDataList(null, null, null, "date desc",
						String.valueOf(queryLimit));
		if (dbUrlResults != null) {
			
			for (IDataItem dbItem : dbUrlResults) {
				UrlPreviewData dbResult = (UrlPreviewData) dbItem;
				UrlPreviewManager.resultCache.put(dbResult.getUrl(), dbResult);
			}
		}
	
	}

}
