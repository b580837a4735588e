/*
 * Keeps the tb_download_files table, one row per file name, with the file's URL, folder, patch and
 * full-file MD5s, type, update mode, download status and last download time. saveOrUpdate upserts
 * rows keyed by name and clears status back to 0 when a file's MD5 changes. markDownloaded sets
 * status to 1. queryByFileType reads rows back as UpdateItem objects. Every method catches and
 * discards any Throwable, so a database error shows up only as a -1 return, an empty list or no
 * change. All methods except deleteAll are static synchronized, so they run one at a time on the
 * class lock.
 */
package cn.com.xy.sms.sdk.db.entity;

import android.content.ContentValues;

import cn.com.xy.sms.sdk.db.DBManager;
import cn.com.xy.sms.sdk.db.XyCursor;
import cn.com.xy.sms.sdk.util.UpdateItem;

import java.util.ArrayList;
import java.util.List;

public final class DownloadFileManager {
	private static int initialVersion;
	private static int dbVersion = 1;
	
	private static final String TABLE_NAME = "tb_download_files";
	private static String DROP_TABLE_SQL = " DROP TABLE IF EXISTS " + TABLE_NAME;
	
	private static final String COLUMN_ID = "id";
	private static final String COLUMN_NAME = "name";
	private static final String COLUMN_FOLDER = "folder";
	private static final String COLUMN_URL = "url";
	private static final String COLUMN_PATCH_MD5 = "patch_md5";
	private static final String COLUMN_PATCH_FILE_NAME = "patch_file_name";
	private static final String COLUMN_FILE_MD5 = "file_md5";
	private static final String COLUMN_FILE_TYPE = "file_type";
	private static final String COLUMN_STATUS = "status";
	private static final String COLUMN_UPDATE_MODE = "update_mode";
	private static final String COLUMN_LAST_DOWNLOAD_TIME = "last_download_time";
	
	/**
	 * Apart from id, every INTEGER column defaults to 0, so a row inserted without a status starts
	 * as not yet downloaded.
	 */
	public static String CREATE_TABLE_SQL = "create table " +
			" if not exists " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY,"+COLUMN_NAME+" TEXT," + COLUMN_FOLDER+" TEXT," + COLUMN_URL+" TEXT," + COLUMN_PATCH_MD5+" TEXT," + COLUMN_PATCH_FILE_NAME +
			" VARCHAR," + COLUMN_FILE_MD5 + " TEXT,"+ COLUMN_UPDATE_MODE+" INTEGER DEFAULT '0'," + COLUMN_FILE_TYPE+" INTEGER DEFAULT '0',"+ COLUMN_STATUS+" INTEGER DEFAULT '0'," + COLUMN_LAST_DOWNLOAD_TIME +" INTEGER DEFAULT '0')";

	/**
	 * Passes no where clause, so the delete is not limited to any name or type. It returns
	 * DBManager's result, or -1 if the call threw.
	 */
	public static int deleteAll() {
		int code = -1;
		try {
			code = DBManager.delete(TABLE_NAME, null, null);
		} catch (Throwable e) {
			
		}
		return code;
		
	}
	
	/**
	 * Matches the name column exactly and returns DBManager's result, or -1 on any error.
	 */
	public synchronized static int deleteByName(String name) {
		int code = -1;
		try {
			code = DBManager.delete(TABLE_NAME, COLUMN_NAME + " = ?", new String[] { name });
		} catch (Throwable e) {
			
		}
		return code;
	}
	
	public synchronized static void deleteByFileType(int fileType) {
		try {
			DBManager.delete(TABLE_NAME, COLUMN_FILE_TYPE+" = ?", new String[] { String.valueOf(fileType)});
		} catch (Throwable e) {
			
		}
	}
	
	/**
	 * Looks up an existing row by name to pick update or insert. For an update, the stored file
	 * MD5 decides whether the status is reset. For example, stored "a1" against incoming "b2" puts
	 * status 0, while equal hashes leave the status column out of the values, so a status of 1
	 * survives.
	 */
	public synchronized static void saveOrUpdate(UpdateItem update) {
		if(update == null){
			return;
		}
		XyCursor cur = null;
		try {
			String[] columns = {COLUMN_NAME,COLUMN_FOLDER,COLUMN_FILE_MD5};
			cur = DBManager.query(TABLE_NAME, columns, COLUMN_NAME + " = ? ", new String[]{update.getName()});
			
			ContentValues values = new ContentValues();
			values.put(COLUMN_NAME, update.getName());
			values.put(COLUMN_FOLDER, update.getFolder());
			values.put(COLUMN_URL, update.getUrl());
			values.put(COLUMN_UPDATE_MODE, update.getUpdateMode());
			values.put(COLUMN_PATCH_FILE_NAME, update.getPatchFileName());
			values.put(COLUMN_PATCH_MD5, update.getPatchMd5());
			values.put(COLUMN_FILE_MD5, update.getFileMd5());
			values.put(COLUMN_FILE_TYPE, update.getFileType());
			// Every other column is written on both branches. Only the status handling differs
			// between update and insert.
			if(cur != null && cur.getCount() > 0){
				if (cur.moveToFirst()) {
					String file = (cur.getString(cur.getColumnIndex(COLUMN_FILE_MD5)));
					// a changed file hash resets the download status
					if (!update.getFileMd5().equals(file)) {
						values.put(COLUMN_STATUS, 0);
					}
				}
				DBManager.update(TABLE_NAME, values, COLUMN_NAME + " = ? ", new String[]{update.getName()});
			}
			else{
				// A newly seen file always starts with status 0, so it counts as not yet
				// downloaded.
				values.put(COLUMN_STATUS, 0);
				DBManager.insert(TABLE_NAME, values);
			}
			
		} catch (Throwable e) {
			
		}finally {
			// The cursor is closed on every path, including after a swallowed exception.
			XyCursor.closeCursor(cur, true);
		}
	}
	
	/**
	 * Sets status 1 on every row whose name equals fileName. The patchFile argument is not read.
	 */
	public synchronized static void markDownloaded(String fileName,int patchFile) {
		try {
			ContentValues update = new ContentValues();
			update.put(COLUMN_STATUS, 1);
			DBManager.update(TABLE_NAME, update, COLUMN_NAME + " = ?", new String[]{fileName});
		} catch (Throwable e) {
			
		}
	}
	
	
	/**
	 * Returns a list that is never null. It is empty when there are no rows, no matching type, or
	 * the query throws, and partly filled if a row throws mid-loop.
	 */
	public synchronized static List<UpdateItem> queryByFileType(int fileType) {
		XyCursor cur = null;
		List<UpdateItem> list = new ArrayList<UpdateItem>();

		try {
			cur = DBManager.query(TABLE_NAME, null, COLUMN_FILE_TYPE + " = ? ", new String[]{String.valueOf(fileType)});
			if(cur != null && cur.getCount() > 0){
				// Column indexes are looked up once, before the loop, rather than once per row.
				int nameIndex = cur.getColumnIndex(COLUMN_NAME);
				int urlIndex = cur.getColumnIndex(COLUMN_URL);
				int updateIndex = cur.getColumnIndex(COLUMN_FILE_TYPE);
				int folderIndex = cur.getColumnIndex(COLUMN_FOLDER);
				int updateModeIndex = cur.getColumnIndex(COLUMN_UPDATE_MODE);
				int pathFileNameIndex = cur.getColumnIndex(COLUMN_PATCH_FILE_NAME);
				int pathMd5Index = cur.getColumnIndex(COLUMN_PATCH_MD5);
				int pathEndMd5Index = cur.getColumnIndex(COLUMN_FILE_MD5);
				int statusIndex = cur.getColumnIndex(COLUMN_STATUS);
				// moveToNext, starting from the position the query leaves the cursor at, walks
				// each row in turn.
				while (cur.moveToNext()) {
					UpdateItem item = new UpdateItem();
					item.setName(cur.getString(nameIndex));
					item.setUrl(cur.getString(urlIndex));
					item.setFileType(cur.getInt(updateIndex));
					item.setFolder(cur.getString(folderIndex));
					item.setUpdateMode(cur.getInt(updateModeIndex));
					item.setPatchFileName(cur.getString(pathFileNameIndex));
					item.setPatchMd5(cur.getString(pathMd5Index));
					item.setFileMd5(cur.getString(pathEndMd5Index));
					item.setStatus(cur.getInt(statusIndex));
					list.add(item);
				}
			}
		} catch (Throwable e) {
			
		}finally {
			XyCursor.closeCursor(cur, true);
		}
		return list;

	}
	
	/**
	 * Stamps the named row with the current wall-clock time in epoch milliseconds.
	 */
	public synchronized static void updateLastDownloadTime(String name) {
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_LAST_DOWNLOAD_TIME, System.currentTimeMillis());
			DBManager.update(TABLE_NAME, values, COLUMN_NAME + " = ?", new String[] { name });
		} catch (Throwable e) {
		}
	}
}
