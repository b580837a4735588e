/*
 * Turns a raw network result into a reply for the wrapped callback. Status 3 counts as success:
 * the response text is stored under dataKey and dataVersion, then parsed as JSON and passed on
 * with code "0".
 */
package cn.com.xy.sms.sdk.service.xyresponse;

import cn.com.xy.sms.sdk.db.entity.RingtoneUtils;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import org.json.JSONObject;

final class ResponseCallback implements SdkCallBack {
	private SdkCallBack callBack;
	private String dataKey;
	private String dataVersion;

	ResponseCallback(SdkCallBack callback, String dataKey,
			String dataVersion) {
		this.callBack = callback;
		this.dataKey = dataKey;
		this.dataVersion = dataVersion;
	}

	@Override
	public final void execute(Object... objs) {
		try {
			int status = (Integer) objs[0];
			Object response = objs[1];
			// Any other status gives -10 with the response text; a bad cast or a short objs ends
			// in the catch, also with -10.
			if (status != 3) {
				XyUtil.doXycallBackResult(callBack, -10, "error:" + response);
			} else {
				String rjs = response.toString();
				// The text is saved before parsing, so text that is not valid JSON is still stored
				// even though the caller gets -10.
				RingtoneUtils.save(dataKey, dataVersion, rjs);

				JSONObject resultJson = new JSONObject(rjs);
				XyUtil.doXycallBackResult(callBack, "0", resultJson);
			}
		} catch (Throwable e) {
			XyUtil.doXycallBackResult(callBack, -10, "response content error:" + e);
		}
	}

}
