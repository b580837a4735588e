/*
 * Parses the enterprise-info reply and passes its menu relation list, as a JSONArray, to the
 * wrapped callback; any failed check reports errorCode with a message instead.
 */
package cn.com.xy.sms.sdk.service.travel;

import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询企业信息的网络请求回调类，提供企业的菜单关联数据。
 */
final class MenuCallBack implements SdkCallBack {

	/**
	 * 回调。
	 */
    private SdkCallBack cb;

    /**
     * 构造{@link MenuCallBack}。
     * @param cb 正确获取回调数据后被调用。
     */
    MenuCallBack(SdkCallBack cb) {
    	this.cb = cb;
    }

	@Override
	public void execute(Object... objects) {
		try {
			final int statusCode = (Integer) objects[0];
			final String result = (String) objects[1];
			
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
			// A missing status reads as 0 and a missing desc as an empty string, so a reply
			// without them fails the statusOk (2) check with an empty message.
			final int status = root.optInt("status");
			final String desc = root.optString("desc");
			
			if (TravelService.statusOk != status) {
				XyUtil.doXycallBackResult(cb, 
						TravelService.errorCode, desc);
				
				return;
			}
			
			// The body must be a non-empty object holding a non-empty menuRelationList array; e.g.
			// {"status":2,"body":{"menuRelationList":[{}]}} passes and forwards that one-item
			// array.
			final JSONObject body = root.optJSONObject("body");
			if (null == body || body.length() == 0) {
				XyUtil.doXycallBackResult(cb, TravelService.errorCode, 
						"no body content");
				
				return;
			}
			
			final JSONArray menuRelation = body.optJSONArray("menuRelationList");
			if (null == menuRelation || menuRelation.length() == 0) {
				XyUtil.doXycallBackResult(cb, TravelService.errorCode, 
						"no menu data");
				
				return;
			}
			
			XyUtil.doXycallBackResult(cb, TravelService.defaultStatus, menuRelation);
		} catch (Throwable t) {
			// Cast and parse errors are reported as errorCode with the exception message.
			XyUtil.doXycallBackResult(cb, TravelService.errorCode, "error:" + t.getMessage());
		}
	}
}
