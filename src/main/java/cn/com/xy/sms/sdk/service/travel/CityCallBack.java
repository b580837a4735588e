/*
 * Parses the static-data reply and passes the station's city short name to the wrapped callback.
 * Each failed check instead reports errorCode with a message and stops.
 */
package cn.com.xy.sms.sdk.service.travel;

import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询静态数据的网络请求回调类，提供站点所在城市的简称。
 */
final class CityCallBack implements SdkCallBack {
	
	/**
	 * 回调。
	 */
	private SdkCallBack cb;
	
    /**
     * 构造{@link CityCallBack}
     * @param cb 正确获取回调数据后被调用。
     */
    CityCallBack(SdkCallBack cb) {
    	this.cb = cb;
    }

	@Override
	public void execute(Object... objects) {
		try {
			// The reply arrives as objects[0], the status code, and objects[1], the body text; a
			// wrong type or too few items throws and is reported in the catch.
			int statusCode = (Integer) objects[0];
			String result = (String) objects[1];
			
			// 3表示网络请求成功
			if (3 != statusCode) {
				XyUtil.doXycallBackResult(cb, TravelService.errorCode, result);
				
				return;
			}
			
			if (StringUtils.isNull(result)) {
				XyUtil.doXycallBackResult(cb, TravelService.errorCode, 
						"data is null");
				
				return;
			}
			
			final JSONObject root = new JSONObject(result);
			final String code = root.optString("code");
			final String content = root.optString("content");
			
			// The service signals success with code 90001; otherwise its content text is forwarded
			// as the error.
			if (!TravelService.successCode.equals(code)) {
				XyUtil.doXycallBackResult(cb, 
						TravelService.errorCode, content);
				
				return;
			}
			
			final JSONArray dataList = root.optJSONArray("dataList");
			if (null == dataList || dataList.length() == 0) {
				XyUtil.doXycallBackResult(cb, 
						TravelService.errorCode, "no data");
				
				return;
			}
			
			// 仅取第一项
			final JSONObject itemRoot = dataList.getJSONObject(0);
			// The item's json field holds JSON as a string, so it is parsed a second time; a
			// missing field gives an empty string, which fails to parse and lands in the catch. An
			// item whose json string is {"city_short":"ABC"} yields ABC.
			final JSONObject json = new JSONObject(itemRoot.optString("json"));
			final String cityShort = json.optString("city_short");
			
			if (StringUtils.isNull(cityShort)) {
				XyUtil.doXycallBackResult(cb, 
						TravelService.errorCode, "no city data");
				
				return;
			}
			
			// Success is reported with defaultStatus 0 and the short name as the result.
			XyUtil.doXycallBackResult(cb, TravelService.defaultStatus, cityShort);
		} catch (Throwable t) {
			XyUtil.doXycallBackResult(cb,
					TravelService.errorCode, "error:" + t.getMessage());
		}
	}
}
