/*
 * Hands one parsed message to a method looked up by reflection on a class loaded at runtime. The
 * parse map is always turned into a JSON object and, when the portrait service reports support,
 * also into a base result map; both go to the call along with the message fields held since
 * construction.
 */
package cn.com.xy.sms.sdk.dex;

import android.content.Context;
import android.os.Process;

import cn.com.xy.sms.sdk.service.userportrayservice.UserPortrayService;
import cn.com.xy.sms.sdk.util.JsonUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * Passes user portrait data to the dynamically loaded conversation class at lowest priority; a
 * missing class or method is silently ignored.
 */
final class UserPortrayTask implements Runnable {
	private Map parseResult;
	private Context context;
	private String phoneNumber;
	private String centerNumber;
	private String smsContent;
	private String sceneId;
	private long receiveTime;
	private Map extend;

	UserPortrayTask(Map parseResult, Context context, String phoneNumber, String centerNumber,
			String smsContent, String sceneId, long receiveTime, Map extend) {
		this.parseResult = parseResult;
		this.context = context;
		this.phoneNumber = phoneNumber;
		this.centerNumber = centerNumber;
		this.smsContent = smsContent;
		this.sceneId = sceneId;
		this.receiveTime = receiveTime;
		this.extend = extend;
	}

	@Override
	public final void run() {
		try {
			Map baseResult = null;
			// baseResult stays null unless the service is enabled; the target method receives it
			// either way.
			if (UserPortrayService.isSupported()) {
				baseResult = DexUtil.handerBaseParseResult(this.parseResult);
			}

			JSONObject json = JsonUtil.changeMapToJason(this.parseResult);
			// Priority is lowered only after the conversions above, so they run at the caller's
			// priority; the lowered priority stays on the thread after run returns.
			Process.setThreadPriority(19);
			Class serviceClass = DexUtil
					.loadClassWithName("cn.com.xy.sms.sdk.Iservice.ParseUtilConversation");
			if (serviceClass != null) {
				// The lookup needs these exact nine parameter types, with long as Long.TYPE, and
				// unlike ParseMsgTask there is no fallback signature.
				serviceClass.getMethod("handleUserPortrayData", Context.class,
						String.class, String.class, String.class, String.class,
						Long.TYPE, Map.class, JSONObject.class, Map.class)
						.invoke(serviceClass, this.context, this.phoneNumber, this.centerNumber, this.smsContent, this.sceneId,
								this.receiveTime, this.extend, json, baseResult);
			}
		} catch (Throwable e) {
		}

	}
}
