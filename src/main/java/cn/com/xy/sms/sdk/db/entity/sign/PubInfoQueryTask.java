/*
 * Runnable that queries public-number info for one phone number on a worker thread and then may
 * sync it. When NetUtil.isEnhance() is true, the query goes through PubInfoNetHelper with the
 * callback passed along. Otherwise the callback is run directly, with no result. Any throwable is
 * caught, so run() always returns normally.
 */
package cn.com.xy.sms.sdk.db.entity.sign;

import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.service.pubinfo.PubInfoNetHelper;
import cn.com.xy.sms.sdk.service.pubinfo.PubInfoSync;
import cn.com.xy.sms.sdk.queue.ExecutorHolder;
import cn.com.xy.sms.util.SdkCallBack;

final class PubInfoQueryTask implements Runnable {
	private boolean flag;
	private String key;
	private String type;
	private String phoneNumber;
	private String areaCode;
	private String extra;
	private SdkCallBack callBack;

	PubInfoQueryTask(String key, String type, String phoneNumber, String areaCode,
			String extra, SdkCallBack callBack, boolean flag) {
		this.key = key;
		this.type = type;
		this.phoneNumber = phoneNumber;
		this.areaCode = areaCode;
		this.extra = extra;
		this.callBack = callBack;
		this.flag = flag;
	}

	@Override
	public final void run() {
		try {
			ExecutorHolder.setThreadNameAndPriority("xy_query_pubinfo_1", 10);
			if (NetUtil.isEnhance()) {
				PubInfoNetHelper.queryPubInfo(false, this.key, this.type, this.phoneNumber, this.areaCode, this.extra, this.callBack, 1, false, this.flag, false);
			} else if (this.callBack != null) {
				// Even without the enhanced query, the callback still fires, so a caller waiting
				// on it is notified.
				this.callBack.execute();
			}

			// The sync runs after whichever branch was taken, and only when the network access
			// check passes.
			if (NetUtil.checkAccessNetWork(2)) {
				PubInfoSync.syncPubInfo(this.phoneNumber, this.areaCode);
			}
		} catch (Throwable e) {
			e.getMessage();
		}

	}
}
