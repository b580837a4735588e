/*
 * One row of tb_url_msg_movie: a movie name, its data text, a hasdata flag and a millisecond date.
 * It is built fresh, dated now, or read from a cursor, and is turned back into ContentValues
 * through toContentValues.
 */
package cn.com.xy.sms.sdk.db.entity;

import android.content.ContentValues;

import cn.com.xy.sms.sdk.db.XyCursor;

public final class MovieMessageItem implements IDataItem {

	private String movieName;
	private String data;
	private long date;
	private long hasData;

	public final String getData() {
		return data;
	}

	public final void setHasData(long hasData) {
		this.hasData = hasData;
	}

	public final void setMovieName(String movieName) {
		this.movieName = movieName;
	}

	public final long getDate() {
		return date;
	}

	public final MovieMessageItem setDate(long date) {
		this.date = date;
		return this;
	}

	public final MovieMessageItem setData(String data) {
		this.data = data;
		return this;
	}

	/**
	 * A new item is dated with the current time, so MovieMessageManager's 15-day expiry counts
	 * from creation unless setDate overrides it.
	 */
	public MovieMessageItem() {
		date = System.currentTimeMillis();
	}

	public MovieMessageItem(XyCursor cursor) {
		data = cursor.getString(cursor
				.getColumnIndex("data"));
		movieName = cursor.getString(cursor
				.getColumnIndex("movie_name"));
		// date and hasdata are read as strings and parsed, so a null or non-numeric value in
		// either column throws NumberFormatException out of this constructor.
		date = Long.parseLong(cursor.getString(cursor
				.getColumnIndex("date")));
		hasData = Long.parseLong(cursor.getString(cursor
				.getColumnIndex("hasdata")));

	}

	/**
	 * Keys match the column names in MovieMessageManager's CREATE_TABLE_SQL, so these values can
	 * be passed straight to an insert or update on that table.
	 */
	public final ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("movie_name", movieName);
		values.put("hasdata", hasData);
		values.put("date", date);
		values.put("data", data);
		return values;
	}

}
