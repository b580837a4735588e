/*
 * Holds one URL preview cache row: a result code, payload, URL and timestamp. It is built from a
 * XyCursor or turned into ContentValues keyed by column name.
 */
package cn.com.xy.sms.sdk.db.entity;

import android.content.ContentValues;

import cn.com.xy.sms.sdk.db.XyCursor;

/**
 * 链接预览数据类
 *
 */
public final class UrlPreviewData implements IDataItem {
	private int code;
	private String data;
	private long date;
	private String url;

	public UrlPreviewData() {
		// New items are stamped with the current time, which the manager's 15-day expiry check
		// compares against.
		date = System.currentTimeMillis();
	}

	public UrlPreviewData(XyCursor cursor) {
		code = cursor.getInt(cursor.getColumnIndex("code"));
		data = cursor.getString(cursor.getColumnIndex("data"));
		url = cursor.getString(cursor.getColumnIndex("url"));
		// The date column is read as text and parsed, so a null or non-numeric value throws
		// NumberFormatException.
		date = Long.parseLong(cursor.getString(cursor.getColumnIndex("date")));
	}

	public String getData() {
		return data;
	}

	public UrlPreviewData setData(String data) {
		this.data = data;
		return this;
	}

	public long getDate() {
		return date;
	}

	public UrlPreviewData setDate(long date) {
		this.date = date;
		return this;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("code", code);
		cv.put("url", url);
		cv.put("date", date);
		cv.put("data", data);
		return cv;
	}
}
