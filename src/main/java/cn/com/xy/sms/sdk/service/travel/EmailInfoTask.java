/*
 * Runs on the shared executor to post one email address to the entInfo service, whose reply goes
 * to the given callback.
 */
package cn.com.xy.sms.sdk.service.travel;

import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import java.util.Map;

import org.json.JSONObject;

/**
 * 查询企业信息的网络请求任务类。
 */
final class EmailInfoTask implements Runnable {
	
	/**
	 * 请求的邮箱地址。
	 */
	private String email;

	/**
	 * 回调。
	 */
	private SdkCallBack cb;

	/**
	 * 请求头。
	 */
	private Map headers;

	/**
	 * 构造{@link EmailInfoTask}。
	 * @param headers 请求头。
	 * @param email 请求的邮件地址。
	 * @param cb 企业信息返回结果。
	 */
	EmailInfoTask(Map headers, String email, SdkCallBack cb) {
		this.headers = headers;
		this.email = email;
		this.cb = cb;
	}

	@Override
	public void run() {
		try {
			Map header = null;
			
			// Without caller headers, the service header config for headerType 3 is used alone;
			// otherwise it is merged into the caller's map, overwriting any keys with the same
			// name.
			if (null == headers) {
				header = NetUtil.getServiceHeaderConfig(TravelService.headerType);
			} else {
				headers.putAll(NetUtil.getServiceHeaderConfig(TravelService.headerType));
				header = headers;
			}
			
			final JSONObject content = new JSONObject();
			
			content.put("emailAddress", email);
			
			NetUtil.executeServiceHttpRequest("entInfo",
					content.toString(), header, false, false, true, cb);
		} catch (Throwable t) {
			// A failure before the request is sent is reported as -10 with the exception message.
			XyUtil.doXycallBackResult(cb,
					-10, "error:" + t.getMessage());
		}
	} 
}
