/*
 * Runnable that hands one parsed SMS to a dynamically loaded class. It converts the parse result
 * map to JSON, adds a base parse result when UserPortrayService reports support, and lowers the
 * thread priority. It then reflectively calls handleParseMsg on the loaded class, trying the
 * nine-argument form first. Every throwable is swallowed, so a failure only means the call does
 * not happen.
 */
package cn.com.xy.sms.sdk.dex;

import android.content.Context;
import android.os.Process;

import cn.com.xy.sms.sdk.service.userportrayservice.UserPortrayService;
import cn.com.xy.sms.sdk.util.JsonUtil;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

final class ParseMsgTask implements Runnable {
	private Map parseResult;
	private Context context;
	private String phoneNumber;
	private String centerNumber;
	private String smsContent;
	private String sceneId;
	private long receiveTime;
	private Map extend;

	ParseMsgTask(Map parseResult, Context context, String phoneNumber, String centerNumber,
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
			if (UserPortrayService.isSupported()) {
				// This stays null when the feature is unsupported, and the nine-argument call then
				// gets null as its last argument.
				baseResult = DexUtil.handerBaseParseResult(this.parseResult);
			}

			JSONObject json = JsonUtil.changeMapToJason(this.parseResult);
			// 19 is Android's lowest thread priority, so this work yields to the rest of the app.
			Process.setThreadPriority(19);
			Class serviceClass = DexUtil
					.loadClassWithName("cn.com.xy.sms.sdk.Iservice.ParseUtilConversation");
			if (serviceClass != null) {
				Method method = null;

				try {
					method = serviceClass.getMethod("handleParseMsg", Context.class,
							String.class, String.class, String.class,
							String.class, Long.TYPE, Map.class,
							JSONObject.class, Map.class);
					// The Class object is passed as the receiver, which works only for a static
					// method. refreshIfDue runs only when this call returns without throwing.
					method.invoke(serviceClass, this.context, this.phoneNumber, this.centerNumber, this.smsContent, this.sceneId,
							this.receiveTime, this.extend, json, baseResult);
					UserPortrayService.getInstance().refreshIfDue();
				} catch (Throwable e) {
					// Fall back to the older signature without the base parse result
					if (method == null) {
						serviceClass.getMethod("handleParseMsg", Context.class,
								String.class, String.class, String.class,
								String.class, Long.TYPE, Map.class,
								JSONObject.class).invoke(serviceClass, this.context, this.phoneNumber,
								this.centerNumber, this.smsContent, this.sceneId, this.receiveTime, this.extend, json);
					}
				}
			}
		} catch (Throwable e) {
		}

	}
}
