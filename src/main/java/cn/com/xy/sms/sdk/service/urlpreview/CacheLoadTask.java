/*
 * Runnable that fetches the expired url for its input from the database manager and sends it to
 * requestUrlIdent, ignoring errors.
 */
package cn.com.xy.sms.sdk.service.urlpreview;


final  class CacheLoadTask implements Runnable {
	private String url;

	CacheLoadTask(String url) {
		this.url = url;
	}

	@Override
	public final void run() {
		try {
			String expired = cn.com.xy.sms.sdk.db.entity.UrlPreviewManager.getInstance().findExpiredUrl(url);
			UrlPreviewManager.requestUrlIdent(expired);
		} catch (Throwable ignored) {
		}
	}
}
