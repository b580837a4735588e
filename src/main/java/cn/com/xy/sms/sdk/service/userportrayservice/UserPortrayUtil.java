/*
 * Queries a content provider for user portrait data and passes the first row to an SdkCallBack as
 * a JSON object. The caller's extendParams become a JSON selection string, with "channel" set to
 * the business id and optional "tagNames". On the main looper the query runs asynchronously
 * through CallBackQueryHandler, and otherwise it runs in place through dealCallBack. An error
 * while building the query sends an error string to the callback.
 */
package cn.com.xy.sms.sdk.service.userportrayservice;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import cn.com.xy.sms.sdk.db.DBManager;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserPortrayUtil {

	private static String BASE_URI = "content://cn.com.xy.sms.sdk.provider/";

	private static String URI_USER_PORTRAY = BASE_URI + "userportray";

	private static String URI_USER_FACT_PORTRAY = BASE_URI + "userfactportray";

	/**
	 * Puts each column of the first row into the JSON object as a string. A null cursor, no
	 * columns, no rows or a throw all fall through to a callback with no result. The cursor is
	 * closed in finally on every path, including the early return.
	 */
	static void dealCallBack(Cursor cur, SdkCallBack xyCallBack) {
		try {
			if (cur != null) {
				String[] columnNames = cur.getColumnNames();
				if (columnNames != null && columnNames.length > 0) {
					if (cur.moveToFirst()) {
						JSONObject result = new JSONObject();
						for (int i = 0; i < columnNames.length; i++) {
							String tagData = cur.getString(cur
									.getColumnIndex(columnNames[i]));
							result.put(columnNames[i], tagData);
						}
						XyUtil.doXycallBackResult(xyCallBack, result);
						return;
					}
				}
			}
		} catch (Throwable e) {
			new StringBuilder().append(e.getMessage());
		} finally {
			DBManager.closeCursor(cur);
		}
		XyUtil.doXycallBackResult(xyCallBack);
	}

	private static void executeQueryUserPortray(Context context, String URI,
			SdkCallBack xyCallBack, JSONObject jsonObject,
			Map<String, String> extendParams) {
		Looper looper;
		// A main-thread caller gets the query off the UI thread, while any other thread queries in
		// place.
		if ((looper = Looper.myLooper()) != null
				&& looper == Looper.getMainLooper()) {
			CallBackQueryHandler xyAsyncQueryHandler = new CallBackQueryHandler(
					context.getContentResolver(), xyCallBack);
			xyAsyncQueryHandler.startQuery(0, null, Uri.parse(URI), null,
					jsonObject.toString(), null, null);
		} else {
			Cursor cursor = context.getContentResolver().query(Uri.parse(URI),
					null, jsonObject.toString(), null, null);
			dealCallBack(cursor, xyCallBack);
		}
	}

	public static void queryUserFactPortray(Context context, String businessId,
			SdkCallBack xyCallBack, Map<String, String> extendParams) {
		try {
			JSONObject param = null;
			if (extendParams == null) {
				param = new JSONObject();
			} else {
				// The map is copied into the JSON, so a caller key named "channel" is overwritten
				// by businessId.
				param = new JSONObject(extendParams);
			}
			param.put("channel", businessId);
			executeQueryUserPortray(context, URI_USER_FACT_PORTRAY,
					xyCallBack, param, extendParams);
		} catch (Throwable e) {
			new StringBuilder().append(e.getMessage());
			XyUtil.doXycallBackResult(xyCallBack,
					"before query error:" + e.getMessage());
		}

	}

	public static void queryUserPortray(Context context, String businessId,
			SdkCallBack xyCallBack, Map<String, String> extendParams) {
		// Passes null labels, so no tagNames key is added.
		queryUserPortray(context, businessId, null, xyCallBack, extendParams);
	}

	public static void queryUserPortray(Context context, String businessId,
			List<String> labels, SdkCallBack xyCallBack,
			Map<String, String> extendParams) {
		try {
			JSONObject param = null;
			if (extendParams == null) {
				param = new JSONObject();
			} else {
				param = new JSONObject(extendParams);
			}
			param.put("channel", businessId);
			// An empty list is treated like null, and tagNames is left out.
			if (labels != null && labels.size() > 0) {
				param.put("tagNames", new JSONArray(labels));
			}
			executeQueryUserPortray(context, URI_USER_PORTRAY,
					xyCallBack, param, extendParams);
		} catch (Throwable e) {
			new StringBuilder().append(e.getMessage());
			XyUtil.doXycallBackResult(xyCallBack,
					"before query error:" + e.getMessage());
		}
	}

}
