/*
 * Pairs a Cursor with the SQLiteDatabase it came from so both can be released through one call,
 * and guards every read so a missing cursor returns a default (-1, 0, null or false) instead of
 * throwing.
 */
package cn.com.xy.sms.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class XyCursor {
	private SQLiteDatabase mySQLiteDatabase = null;
	private Cursor cur = null;
	private int type = 0;// 0-3: opened by DBManager.java

	public XyCursor(SQLiteDatabase mySQLiteDatabase, Cursor cur, int type) {
		this.mySQLiteDatabase = mySQLiteDatabase;
		this.cur = cur;
		this.type = type;
	}

	/**
	 * Closes the cursor first, swallowing errors, then the database only when isClose is true. For
	 * a type outside 0..3 the thrown exception is caught here, so the database is neither closed
	 * nor cleared. Clearing the field after a close makes a repeated call skip the database.
	 */
	private void close(boolean isClose) {
		try {
			if (null != cur && !cur.isClosed()) {
				cur.close();
			}
		} catch (Throwable e) {
		}
		try {
			if (isClose && null != mySQLiteDatabase) {
				if (0 <= type && type <= 3) {
					DBManager.close(mySQLiteDatabase);
				} else {
					throw new Exception("unknown type:" + type);
				}
				mySQLiteDatabase = null;
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * Null-safe entry point; passing false releases only the cursor and keeps the database open.
	 */
	public static void closeCursor(XyCursor xyCur, boolean isClose) {
		if (null != xyCur) {
			xyCur.close(isClose);
		}
	}

	public int getColumnIndex(String columnName) {
		// -1 matches what Cursor returns for an unknown column.
		return null != cur ? cur.getColumnIndex(columnName) : -1;
	}

	public String[] getColumnNames() {
		return null != cur ? cur.getColumnNames() : null;
	}

	public int getCount() {
		return null != cur ? cur.getCount() : 0;
	}

	public Cursor getCur() {
		return cur;
	}

	public int getInt(int columnIndex) {
		return null != cur ? cur.getInt(columnIndex) : 0;
	}

	public long getLong(int columnIndex) {
		return null != cur ? cur.getLong(columnIndex) : 0;
	}

	public String getString(int columnIndex) {
		return null != cur ? cur.getString(columnIndex) : null;
	}

	/**
	 * With no cursor this reports false, so a loop testing isLast would never stop on it.
	 */
	public boolean isLast() {
		return null != cur ? cur.isLast() : false;
	}

	public boolean isNull(int columnIndex) {
		return null != cur ? cur.isNull(columnIndex) : false;
	}

	public boolean moveToFirst() {
		return null != cur ? cur.moveToFirst() : false;
	}

	public boolean moveToNext() {
		return null != cur ? cur.moveToNext() : false;
	}

	public void setCur(Cursor cur) {
		this.cur = cur;
	}

}
