package cn.com.xy.sms.sdk.service.travel;

import cn.com.xy.sms.sdk.queue.ExecutorHolder;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import java.util.Map;

/**
 * 提供查询旅行服务。
 */
public final class TravelService {

	/**
	 * 默认状态码
	 */
	static int defaultStatus = 0;

	/**
	 * 成功状态码。
	 */
	static String successCode = "90001";

	/**
	 * 失败状态码。
	 */
	static int errorCode = -1;

	/**
	 * 正确的状态码。
	 */
	static int statusOk = 2;

	/**
	 * 请求头种类。
	 */
	static String headerType = "3";

	/**
	 * 查询机场或火车站的静态数据。
	 * @param keyword 查询关键词。
	 * @param type 查询类型，0为机场，1为火车站。
	 * @param headers 请求头。
	 * @param cb 回调，查询结果为{@code String}。
	 */
	private static void checkAndQueryStaticData(String keyword, 
			int type, Map<String, String> headers, SdkCallBack cb) {
		// Invalid input is reported through the callback with -10 instead of being thrown, and no
		// task is queued.
		if (StringUtils.isNull(keyword)) {
			XyUtil.doXycallBackResult(cb,
					-10, "destination is empty");
			
			return;
		}
		
		if (type != 0 && type != 1) {
			XyUtil.doXycallBackResult(cb, -10, "unknown type");
			
			return;
		}
		
		// The request runs on the shared executor, so cb is called from another thread, not the
		// caller's.
		ExecutorHolder.executor.execute(new StaticDataTask(keyword, type, headers, cb));
	}
    
    /**
     * 查询企业信息。
     * @param email 查询邮箱。
     * @param headers 请求头。
     * @param cb 回调，查询结果为{@code String}。
     */
	private static void checkAndQueryEnterpriseInfo(String email,
			Map<String, String> headers, SdkCallBack cb) {
		if (StringUtils.isNull(email)) {
			XyUtil.doXycallBackResult(cb,
					-10, "emailAddress is empty");
			
			return;
		}
		
		ExecutorHolder.executor.execute(new EmailInfoTask(headers, email, cb));
	}
    
    /**
     * 查询机场或火车站所在城市的简称。
     * @param keyword 查询关键词。
     * @param type 查询类型，0为机场，1为火车站。
     * @param headers 请求头。
     * @param cb 回调，查询结果为{@code String}。
     */
    public static void queryStaticData(String keyword,
    		int type, Map<String, String> headers, SdkCallBack cb) {
    	// The wrapper hands the caller only the city short name, never the raw response.
    	CityCallBack cityCb = new CityCallBack(cb);
    	checkAndQueryStaticData(keyword, type, headers, cityCb);
    }
    
    /**
     * 查询企业信息。
     * @param email 查询邮箱。
     * @param headers 请求头。
     * @param cb 回调，查询结果为{@code JSONArray}。
     */
    public static void queryEnterpriseInfo(String email,
			Map<String, String> headers, SdkCallBack cb) {
    	// The wrapper hands the caller the menuRelationList JSONArray, never the raw response.
    	MenuCallBack menuCb = new MenuCallBack(cb);
    	checkAndQueryEnterpriseInfo(email, headers, menuCb);
    }
}
