/*
 * Builds per-message SMS summary JSON objects and keeps them in a 50-entry LRU cache keyed by
 * message id plus receive time. A summary is the "xy_summary" member of a bubble result, with a
 * trimmed action array (button name and action data only) added under NEW_ADACTION.
 * loadSummaryToCache fills the cache in bulk from the tb_match_cache table, querySummaryFromApi
 * resolves one message from the database and then the network, and querySummaryFromCache only
 * reads the cache. Errors are swallowed, so callers get null or whatever was built before the
 * failure.
 */
package cn.com.xy.sms.util;

import android.content.Context;
import android.util.LruCache;

import cn.com.xy.sms.sdk.db.DBManager;
import cn.com.xy.sms.sdk.db.XyCursor;
import cn.com.xy.sms.sdk.db.entity.MatchCacheManager;
import cn.com.xy.sms.sdk.smsmessage.BusinessSmsMessage;
import cn.com.xy.sms.sdk.util.DuoquUtils;
import cn.com.xy.sms.sdk.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 摘要数据管理类，处理摘要数据相关内容
 */
public class ParseSummaryManager {
	/**
	 * 存储摘要数据的键
	 */
	public static final String SUMMARY_KEY = "xy_summary";
	/**
	 * 用于保存SDK内部更新后的ActionArrayJSON对象
	 */
	public static final String NEW_ADACTION = "NEW_ADACTION";
	/**
	 * 缓存数据的大小
	 */
	public static final int DUOQU_SDK_SUMMARY_CACHE_SIZE = 50;

	/**
	 * 缓存摘要数据
	 */
	private final static LruCache<String, JSONObject> mSummaryCache = new LruCache<String, JSONObject>(
			DUOQU_SDK_SUMMARY_CACHE_SIZE);

	/**
	 * Copies the String values into an Object-valued map, the type the action lookup takes; a null
	 * input gives null rather than an empty map.
	 */
	private static HashMap<String, Object> convertMapType(Map<String, String> recParams) {
		if (recParams == null)
			return null;
		HashMap<String, Object> reParams = new HashMap<String, Object>();
		for (Map.Entry<String, String> entry : recParams.entrySet()) {
			reParams.put(entry.getKey(), entry.getValue());
		}
		return reParams;
	}

	/**
	 * 获取JSONArray数据
	 * 
	 * @param context
	 * @param msgId
	 * @param receiveTime
	 * @param recParams
	 * @param contentObj
	 * @return 返回处理后的JSONArray
	 */
	private static JSONArray getActionArrayData(Context context, String msgId,
			String phoneNum, String smsContent, long receiveTime,
			Map<String, String> recParams, JSONObject contentObj) {
		JSONArray actionJSONArray = null;
		try {
			BusinessSmsMessage message = BusinessSmsMessage.createMsgObj();
			// A non-numeric msgId throws here, and the catch then returns null.
			message.smsId = Long.parseLong(msgId);
			String titleNo =null;
			message.bubbleJsonObj = contentObj;
			message.messageBody = smsContent;
			message.originatingAddress = phoneNum;
			titleNo = contentObj.optString("title_num");
			message.titleNo = titleNo;
			message.viewType = 1;
			HashMap<String,Object> hashMap = convertMapType(recParams);
			// The copy always carries isUseNewAction, defaulting to "true", while a value the
			// caller already supplied is kept; the caller's own map is never touched.
			if(hashMap==null){
				hashMap = new HashMap<String, Object>();
				hashMap.put("isUseNewAction", "true");
			}else if(!hashMap.containsKey("isUseNewAction")){
				hashMap.put("isUseNewAction", "true");
			}
			actionJSONArray = DuoquUtils.getSdkDoAction().getActionArrayData(
					context, message, hashMap);
			// A second lookup with an empty string and 2 is tried only when the first one yields
			// null.
			if (actionJSONArray == null) {
				actionJSONArray = DuoquUtils.getSdkDoAction()
						.getActionArrayData(context, message, "",
								2,hashMap);
			}
			actionJSONArray = getSimpleActionArrayData(actionJSONArray);
		} catch (Throwable e) {
		}
		return actionJSONArray;
	}

	/**
	 * The key is a plain concatenation, for example msgId "12" and receiveTime 1000 give "121000";
	 * an empty id gives null.
	 */
	private static String getKey(String msgId, long receiveTime) {
		if(StringUtils.isNull(msgId))
			return null;
		return msgId + String.valueOf(receiveTime);
	}

	private static JSONArray getSimpleActionArrayData(
			JSONArray actionJSONArray) {
		// Both a null and an empty array come back as null, so callers never see an empty action
		// list.
		if (actionJSONArray == null || actionJSONArray.length() <= 0)
			return null;
		JSONArray array = new JSONArray();
		try {
			for (int i = 0; i < actionJSONArray.length(); i++) {
				// A non-object element makes optJSONObject return null, and the next line then
				// throws; the catch returns the entries copied so far.
				JSONObject jsonObject = actionJSONArray.optJSONObject(i);
				// Missing fields become empty strings through optString.
				String btnName = jsonObject.optString("btn_name");
				String actionData = jsonObject.optString("action_data");
				JSONObject object = new JSONObject();
				object.put("btn_name", btnName);
				object.put("action_data", actionData);
				array.put(object);
			}
		} catch (Throwable e) {
		}
		return array;
	}

	/**
	 * 根据联动数据获取摘要数据对象
	 * 
	 * @param context
	 * @param msgId
	 * @param receiveTime
	 * @param recParams
	 * @param contentObj
	 * @return 返回数所需的摘要数据
	 */
	private static JSONObject getSummeryFromOrgJSONObject(Context context,
			String msgId,String phoneNum,String smsContent, long receiveTime,
			Map<String, String> recParams, JSONObject contentObj) {
		JSONObject summaryObj = null;
		if (contentObj != null) {
			try {
				JSONArray actionJSONArray = getActionArrayData(context, msgId,
						phoneNum,smsContent, receiveTime, recParams, contentObj);
				// The summary is changed in place inside contentObj; with a null action array,
				// Android's JSONObject.put removes NEW_ADACTION instead of storing null.
				summaryObj = contentObj.optJSONObject(SUMMARY_KEY);
				if (summaryObj != null) {
					summaryObj.put(NEW_ADACTION, actionJSONArray);
				}
			} catch (Throwable e) {
			}
		}
		return summaryObj;
	}

	private static Map<String, JSONObject> handleMap(Context context,
			XyCursor cursor) {
		Map<String, JSONObject> summaryMap = null;
		try {
			if (cursor == null || cursor.getCount() == 0) {
				return summaryMap;
			}
			summaryMap = new HashMap<String, JSONObject>();
			while (cursor.moveToNext()) {
				JSONObject smsSummayObj = null;
				smsSummayObj = new JSONObject();
				String msgId = cursor.getString(cursor
						.getColumnIndex("msg_id"));
				long receiveTime = cursor.getLong(cursor
						.getColumnIndex("sms_receivetime"));
				String contentStr = cursor.getString(cursor
						.getColumnIndex("bubble_result"));
				String phoneNum = cursor.getString(cursor
						.getColumnIndex("phonenum"));
				smsSummayObj.put("msg_id", msgId);
				smsSummayObj.put("phonenum", phoneNum);
				smsSummayObj.put("bubble_lasttime", cursor.getString(cursor
						.getColumnIndex("bubble_lasttime")));
				smsSummayObj.put("bubble_result", contentStr);
				smsSummayObj.put("sms_receivetime", receiveTime);
				// bubble_result is then read back as an object; if it is still a string,
				// optJSONObject gives null and the row is skipped without caching.
				MatchCacheManager
						.handOnlyRichObjData(smsSummayObj);
				JSONObject bubbleObj = smsSummayObj
						.optJSONObject("bubble_result");
				if (bubbleObj != null) {
					JSONArray actionJSONArray = getActionArrayData(context,
							msgId,phoneNum,"" ,receiveTime, null, bubbleObj);
					JSONObject summaryObj = bubbleObj
							.optJSONObject(SUMMARY_KEY);
					if (summaryObj != null) {
						summaryObj.put(NEW_ADACTION, actionJSONArray);
					}
					// An empty msg_id gives a null key, which LruCache rejects with an exception
					// that ends the whole loop.
					putSummaryToCache(getKey(msgId, receiveTime), summaryObj);
				}
			}
		} catch (Exception e) {
			summaryMap = null;
		}
		return summaryMap;

	}

	/**
	 * 将指定条数摘要数据存入缓存,指定条数为0，则处理所有符合条件的数据。
	 * 
	 * @param context
	 * @param count
	 */
	public static void loadSummaryToCache(Context context,Map<String,String> map,int count) {
		XyCursor cursor = null;
		try {
			// 摘要数据查询语句
			String whereAddition = "select msg_id,phonenum, bubble_lasttime , bubble_result,sms_receivetime from tb_match_cache "
					+ "where sms_receivetime <> 0  group by phonenum order by sms_receivetime desc"
					+ (count > 0 ? " limit " + count : "");

			// 获取摘要数据
			cursor = DBManager.rawQuery(whereAddition, null);
			handleMap(context, cursor);
			return;
		} catch (Throwable e) {
		} finally {
			// Runs on both the normal return and any failure, so the cursor is released either
			// way.
			XyCursor.closeCursor(cursor, true);
		}
	}

	/**
	 * 将单条摘要数据存入缓存
	 * 
	 * @param key
	 * @param summaryObj
	 */
	private static void putSummaryToCache(String key, JSONObject summaryObj) {
		// Null summaries are not stored, so a later cache lookup for that message misses.
		if (mSummaryCache != null && summaryObj != null) {
			StringBuilder sBuilder = new StringBuilder(" putSummaryToCache summary length = "
					+ summaryObj.length());
			mSummaryCache.put(key, summaryObj);
		}
	}

	/**
	 * 查询摘要数据，数据库中没有时从网络请求
	 * 
	 * @param context
	 * @param msgId
	 * @param receiveTime
	 * @param recParams
	 * @return 返回查询到的摘要数据
	 */
	public static JSONObject querySummaryFromApi(Context context, String msgId,String phoneNum,String smsContent,
			long receiveTime, Map<String, String> recParams) {
		JSONObject summaryObj = null;
		try {
			// All four values are required, and an empty one returns null before any database or
			// network work.
			if (context == null || StringUtils.isNull(msgId) || StringUtils.isNull(phoneNum)
					|| StringUtils.isNull(smsContent)) {
				return summaryObj;
			}
			// 从数据库查询内容信息
			JSONObject resultObj = ParseRichBubbleManager.queryBubbleDataFromDb(msgId,phoneNum,smsContent,
					receiveTime);

			// 提取摘要数据，为空时从DUOQU网络接口查询
			summaryObj = getSummeryFromOrgJSONObject(context, msgId,phoneNum,smsContent, receiveTime,
					recParams, resultObj);
			// The network is queried only when the database row has no summary, and the same
			// conversion is then repeated on the network result.
			if (summaryObj == null) {
				resultObj = ParseRichBubbleManager.queryBubbleDataFromApi(
						msgId,phoneNum,smsContent,"", receiveTime, recParams);
				summaryObj = getSummeryFromOrgJSONObject(context, msgId,phoneNum,smsContent,
						receiveTime, recParams, resultObj);
			}
			// 缓存查询到的摘要数据
			putSummaryToCache(getKey(msgId, receiveTime), summaryObj);
		} catch (Throwable e) {
		}
		return summaryObj;
	}

	/**
	 * 从缓存中查询摘要数据
	 * 
	 * @param msgId
	 * @param receiveTime
	 * @return 从内存缓存中返回缓存摘要数据
	 */
	public static JSONObject querySummaryFromCache(Context context,
			String msgId,String phoneNum,String smsContent, long receiveTime, Map<String, String> recParams) {
		// Only msgId and receiveTime form the key; the other checks mirror querySummaryFromApi, so
		// bad input is rejected the same way on both paths.
		if (context == null || StringUtils.isNull(msgId) || StringUtils.isNull(phoneNum)
				|| StringUtils.isNull(smsContent) || mSummaryCache == null) {
			return null;
		}
		return mSummaryCache.get(getKey(msgId, receiveTime));
	}
}
