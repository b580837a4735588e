/*
 * Callback that records the result of a public-info query into a shared concurrent map and
 * releases a latch so a waiting thread can read that map. The state entry is written before
 * anything else, so a waiter always finds a state even after a failure. The data entry is written
 * only for a successful answer that belongs to the expected key.
 */
package cn.com.xy.sms.util;

import android.util.Log;

import cn.com.xy.sms.sdk.util.StringUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

final class PubInfoCallBack implements SdkCallBack {

	private ConcurrentHashMap pubInfoMap;

	private String expectedKey;

	private CountDownLatch latch;

	PubInfoCallBack(ConcurrentHashMap pubInfoMap, String expectedKey, CountDownLatch latch) {
		this.pubInfoMap = pubInfoMap;
		this.expectedKey = expectedKey;
		this.latch = latch;
	}

	public final void execute(Object ... params) {
		try {
			// Pre-set the error state so a null argument list or a later exception still leaves
			// this value in the map.
			String queryState = "QUERY_PUB_OTHER_ERROR";
			pubInfoMap.put("xy_pubinfo_state", queryState);
			if(params == null){
				return;
			}
			// With an empty array state is null and String.valueOf stores "null"; the comparison
			// with 0 below then throws and is caught.
			Integer state = params.length > 0 ? (Integer) params[0] : null;
			queryState = String.valueOf(state);
			pubInfoMap.put("xy_pubinfo_state", queryState);
			
			String data = null;
			String key = null;
			// Data and key are read only when at least three arguments arrive; otherwise both stay
			// null and no data is stored.
			if (params.length > 2) {
			    data = (String) params[1];
			    key = (String) params[2];
			}
			
			// The key check drops answers meant for another query that share this map.
			if (state == 0 && !StringUtils.isNull(data) && this.expectedKey.equals(key)) {
				pubInfoMap.put("xy_pubinfo_data", data);
			}
		} catch (Throwable e) {
		    StringBuilder sb = new StringBuilder();
		    sb.append("ParseNotificationManager getPubInfo error:" + Log.getStackTraceString(e));
		    return;
		}finally{
			// Runs on every exit path, including the early return, so the waiter on the latch is
			// never left blocked by this callback.
			this.latch.countDown();
		}
	}

}
