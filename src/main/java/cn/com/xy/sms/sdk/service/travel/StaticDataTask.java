/*
 * Builds the staticData request for one airport or station keyword and sends it with the caller's
 * headers unchanged; the service reply goes to the callback.
 */
package cn.com.xy.sms.sdk.service.travel;

import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询旅行静态数据的网络请求任务类。
 */
final class StaticDataTask implements Runnable {

	/**
	 * 请求的数据。
	 */
	private String reqData;

	/**
	 * 请求类型。
	 */
	private int type;

	/**
	 * 回调。
	 */
	private SdkCallBack cb;

	/**
	 * 请求头。
	 */
	private Map headers;

	/**
	 * 构造{@link StaticDataTask}。
	 * @param reqData 查询的数据。
	 * @param type 查询的类型，机场或者车站。
	 * @param headers 特殊请求头。
	 * @param cb 查询结果回调。
	 */
	StaticDataTask(String reqData, int type, Map headers,
			SdkCallBack cb) {
		this.reqData = reqData;
		this.type = type;
		this.headers = headers;
		this.cb = cb;
	}

	@Override
	public void run() {
		try {
			final JSONArray keyword = new JSONArray();
			final JSONObject item = new JSONObject();
			
			item.put("reqData", reqData);
			item.put("city", "");
			keyword.put(item);
			
			final JSONObject content = new JSONObject();
			
			// Type 0 maps to airport and any other value to train; e.g. keyword ABC with type 1
			// sends reqDatas [{"reqData":"ABC","city":""}], type train and allData 0.
			content
				.put("reqDatas", keyword)
				.put("type",
						type == 0 ?
						"airport" :
						"train")
                .put("allData", "0");
				
			NetUtil.executeServiceHttpRequest("staticData",
					content.toString(), headers, false, false, true, cb);
		} catch (Throwable t) {
			// An error while building or sending the request is reported as -10 with the exception
			// message.
			XyUtil.doXycallBackResult(cb,
					-10, "error:" + t.getMessage());
		}
	}
}
