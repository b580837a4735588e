/*
 * Stores user-portrait channel rows in a SQLite table and looks them up by their support_client
 * value, with every call going through DBManager. createTableSql defines the columns, and those
 * names double as the keys of the JSON that queryJsonBySupportClient builds from the first
 * matching row. updateOrInsertBySupportClient writes by trying an update first and inserting only
 * when nothing matched. Both data methods catch every Throwable, so callers get -1 or null instead
 * of an exception.
 */
package cn.com.xy.sms.sdk.db.entity;

import android.content.ContentValues;

import cn.com.xy.sms.sdk.db.DBManager;
import cn.com.xy.sms.sdk.db.XyCursor;

import org.json.JSONObject;

/**
 * 用户画像 渠道管理类
 */
public class UserPortrayChannelManager {
	/**
	 * Lazily created in getInstance; the field is not volatile.
	 */
	private static UserPortrayChannelManager instance;
	private static String tableName = "tb_user_portray_channel";
	private static String columnSupportClient = "support_client";
	private static String columnStime = "stime";
	private static String columnEtime = "etime";
	private static String columnSupportQty = "support_qty";
	private static String columnLastUseDate = "last_use_date";
	private static String columnId = "_id";
	private static String dropTableSql = " DROP TABLE IF EXISTS " + tableName;
	private static String columnVersion = "version";
	private static String columnTags = "tags";
	private static String columnLastUpdateTime = "last_update_time";
	private static String columnDesensTags = "desens_tags";

	/**
	 * The log tag text differs from this class name; it is kept as written.
	 */
	private static final String logTag = "UserPortrayAuthorityManager";

	/**
	 * Every column except _id is VARCHAR, so with TEXT affinity any number written to support_qty
	 * is kept as text.
	 */
	public static String createTableSql = "create table  if not exists " + tableName + " (" + columnId + " INTEGER PRIMARY KEY," + columnSupportClient + " VARCHAR ," + columnStime + " VARCHAR ,"
			+ columnEtime + " VARCHAR," + columnSupportQty + " VARCHAR," + columnLastUpdateTime + " VARCHAR," + columnVersion + " VARCHAR," + columnTags + " VARCHAR," + columnLastUseDate
			+ " VARCHAR," + columnDesensTags + " VARCHAR)";
	/**
	 * Adds desens_tags to tables created before the column existed; existing rows get the text
	 * 'null', not SQL NULL.
	 */
	private static String addDesensTagsColumnSql = " ALTER TABLE " + tableName + " ADD COLUMN " + columnDesensTags + " VARCHAR DEFAULT 'null'";

	/**
	 * Double-checked lock so only one instance is created under concurrent first calls.
	 */
	public static UserPortrayChannelManager getInstance() {
		if (instance == null) {
			synchronized (UserPortrayChannelManager.class) {
				if (instance == null) {
					instance = new UserPortrayChannelManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 通过渠道值更新数据
	 */
	public static long updateOrInsertBySupportClient(String supportClient, ContentValues values) {
		// Stays -1 when the update or the insert throws before a result is assigned.
		long updateNum = -1;
		try {
			// The same values are reused for the insert, so they must carry support_client for a
			// later lookup by channel to find the new row.
			updateNum = DBManager.update(tableName, values, columnSupportClient + " =?", new String[] { supportClient });
			// A result of 0 means no row matched, as on the first save for a channel; the insert
			// then returns the new row id, not a count.
			if (updateNum <= 0) {
				updateNum = DBManager.insert(tableName, values);
			}
		} catch (Throwable e) {}
		return updateNum;
	}

	/**
	 * 通过渠道值查询数据
	 */
	public static JSONObject queryJsonBySupportClient(String supportClient) {
		XyCursor cursor = null;
		JSONObject json = null;
		try {
			cursor = DBManager.query(tableName, null, columnSupportClient + " =?", new String[] { supportClient });
			// Only the first matching row is read; with no match json stays null.
			if (cursor != null && cursor.moveToFirst()) {
				json = new JSONObject();
				json.put(columnSupportClient, cursor.getString(cursor.getColumnIndex(columnSupportClient)));
				json.put(columnVersion, cursor.getString(cursor.getColumnIndex(columnVersion)));
				json.put(columnEtime, cursor.getString(cursor.getColumnIndex(columnEtime)));
				json.put(columnStime, cursor.getString(cursor.getColumnIndex(columnStime)));
				// support_qty is read with getInt although it is stored as text; SQLite converts
				// it, and non-numeric text reads as 0.
				json.put(columnSupportQty, cursor.getInt(cursor.getColumnIndex(columnSupportQty)));
				json.put(columnLastUseDate, cursor.getString(cursor.getColumnIndex(columnLastUseDate)));
				json.put(columnLastUpdateTime, cursor.getString(cursor.getColumnIndex(columnLastUpdateTime)));
				json.put(columnTags, cursor.getString(cursor.getColumnIndex(columnTags)));
				json.put(columnDesensTags,cursor.getString(cursor.getColumnIndex(columnDesensTags)));
			}
		} catch (Throwable e) {} finally {
			// The cursor is closed on every path, including when JSON building throws.
			XyCursor.closeCursor(cursor, true);
		}
		// If a read or put throws after the object is created, the partly filled object is still
		// returned.
		return json;
	}
}
