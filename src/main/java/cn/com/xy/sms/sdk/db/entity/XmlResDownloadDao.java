/*
 * Keeps a queue of resource download tasks in tb_xml_res_download and hands them out one at a
 * time. insertIfAbsent adds a status-0 row for each new url. pollPending and findPendingByUrl
 * return the oldest matching status-0 row as an XmlResDownload and stamp its last_load_time.
 * pollPending uses that stamp to skip rows tried in the last six hours. markDownloaded sets status
 * 1, which isDownloaded checks. Every method catches Throwable, so failures show only as no
 * change, false or null.
 */
package cn.com.xy.sms.sdk.db.entity;

import android.content.ContentValues;

import cn.com.xy.sms.sdk.db.DBManager;
import cn.com.xy.sms.sdk.db.XyCursor;
import cn.com.xy.sms.sdk.util.StringUtils;

public final class XmlResDownloadDao {

	
    private static int loadCount = 0;
	private static int schemaVersion = 1;
	private static String idColumn = "id";
	private static String sceneTypeColumn = "sceneType";
	private static String sceneIdColumn = "scene_id";
	private static String urlColumn = "url";
	private static String statusColumn = "status";
	private static String posColumn = "pos";
	private static String insertTimeColumn = "insert_time";
	private static String lastLoadTimeColumn = "last_load_time";
	private static String tableName = "tb_xml_res_download";

	private static String dropTableSql = " DROP TABLE IF EXISTS "	+ tableName;
	/**
	 * id is an INTEGER PRIMARY KEY, so SQLite assigns it on insert. last_load_time defaults to 0,
	 * so a new row is older than any cutoff and pollPending can return it at once.
	 */
	public static String createTableSql = "create table " + " if not exists " + tableName + " " + "("
			+ idColumn + " INTEGER PRIMARY KEY,"
			+ sceneIdColumn + " TEXT,"
			+ urlColumn + " TEXT,"
			+ statusColumn + " INTEGER,"
			+ posColumn + " INTEGER,"
			+ lastLoadTimeColumn + " INTEGER DEFAULT '0' ,"
			+ sceneTypeColumn + " INTEGER DEFAULT '0',"
			+ insertTimeColumn + " INTEGER DEFAULT '0' )";
	
	
	/**
	 * 删除所有记录
	 */
	public static void deleteAll() {
		try {
			 // A null where clause removes every row.
			 DBManager.delete(  tableName, null, null);
		} catch (Throwable e) {
			new StringBuilder("deleteAll: ").append(e.getMessage());
		}
	}
	
	/**
	 * 标记已经下载
	 * @param id
	 */
	public static void markDownloaded(long id, int size)
	  {
	    try
	    {
	      ContentValues values = new ContentValues();
	      values.put("status", Integer.valueOf(1));
	      // The id goes in as a string selection argument; the INTEGER column's affinity lets it
	      // match the stored number.
	      DBManager.update( tableName, values, "id = ? ", new String[] { id+"" } );
	    }
	    catch (Throwable e)
	    {
	    }
	  }
	
	/**
	 * Stamps the task's row with the current time in milliseconds, which starts its six-hour
	 * back-off in pollPending.
	 */
	private static void updLastLoadTime(XmlResDownload task) {
		try {
			ContentValues contentValues = new ContentValues();
			// The time is stored as text, but the INTEGER column affinity turns numeric text into
			// an integer, so the "<" comparison in pollPending is numeric.
			contentValues.put(lastLoadTimeColumn, System.currentTimeMillis() + "");
			DBManager.update( tableName,
					contentValues, idColumn + " = ? ", new String[] { task.getId() + "" } );
		} catch (Throwable e) {
		}
	}

	/**
	 * Sets last_load_time to a given value. For example, 0 makes a status-0 row eligible for
	 * pollPending again straight away.
	 */
	public static void setLastLoadTime(XmlResDownload task, long time) {
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put(lastLoadTimeColumn, time + "");
			DBManager.update( tableName,
					contentValues, idColumn + " = ? ", new String[] { task.getId() + ""});
		} catch (Throwable e) {
		}
	}
	
	/**
	 * Rows are deduplicated by url alone, so an existing row for the url blocks the insert
	 * whatever its status. A new row is written with status 0 and pos 0.
	 */
	public static void insertIfAbsent(String sceneId, String url, int status, int pos, int scenetype)
	  {
	    XyCursor cursor = null;
	    try
	    {
	      cursor = DBManager.query(tableName, new String[] { idColumn, sceneIdColumn, urlColumn, statusColumn, posColumn }, urlColumn + " = ? ", new String[] { url });
	      // A null cursor is treated the same as no match, so an insert is still tried.
	      if ((cursor == null) || (cursor.getCount() <= 0))
	      {
	          ContentValues values = new ContentValues();
	          values.put(sceneIdColumn, sceneId);
	          values.put(urlColumn, url);
	          values.put(statusColumn, Integer.valueOf(0));
	          values.put(posColumn, Integer.valueOf(0));
	          values.put(sceneTypeColumn, Integer.valueOf(scenetype));
	          values.put(insertTimeColumn, Long.valueOf(System.currentTimeMillis()));
	          DBManager.insert( tableName, values);
	      }
	    }
	    catch (Throwable e)
	    {
	    }
	    finally
	    {
	      XyCursor.closeCursor(cursor, true);
	    }
	  }
	
	/**
	 * True only when some row has this url and status 1. A null or empty url, no match, or a
	 * failed query gives false.
	 */
	public static boolean isDownloaded(String url)
	  {
	    boolean result = false;
	    if (StringUtils.isNull(url)) {
	      return false;
	    }
	    
	    XyCursor cursor = null;
	    try
	    {
	      cursor = DBManager.query(tableName, new String[] { idColumn, urlColumn, statusColumn }, urlColumn + " = ? and " + statusColumn + " = ?", new String[] { url + "", 1 + "" });
	      if ((cursor != null) && (cursor.getCount() > 0))
	        return true;
	    }
	    catch (Throwable e)
	    {
	    }
	    finally
	    {
	      XyCursor.closeCursor(cursor, true);
	    }
	    return result;
	  }
	
	/**
	 * Builds a full row with the current time as insert_time, without writing it.
	 */
	private static ContentValues buildValues(String sceneId, String url, int status, int pos, int sceneType) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(sceneIdColumn, sceneId);
		contentValues.put(urlColumn, url);
		contentValues.put(statusColumn, status);
		contentValues.put(posColumn, pos);
		contentValues.put(sceneTypeColumn, sceneType);
		contentValues.put(insertTimeColumn, System.currentTimeMillis());
		return contentValues;
	}
	
	public static XmlResDownload pollPending(){
		 XyCursor cursor = null;
		    try
		    {
		    	// only tasks not tried within the last 6 hours
		    	long now = System.currentTimeMillis() - 1000 * 60 * 60 * 6;
		      // The cutoff is now minus 21,600,000 ms (six hours); for example, a row last loaded
		      // seven hours ago qualifies and one loaded five hours ago does not. Sorting by id
		      // ascending with limit 1 picks the oldest eligible row.
		      cursor = DBManager.query( tableName, new String[] { idColumn, sceneIdColumn, urlColumn, statusColumn, posColumn, sceneTypeColumn }, statusColumn + "= ? and "
		        + lastLoadTimeColumn + " < ?", new String[] { "0", now + "" }, null, null, idColumn + " asc",  "1");

		      if ((cursor == null) || (cursor.getCount() <= 0)) {
		    	  return null;
		      }
		      
		      // Indexes are looked up by name, so they do not depend on the order of the
		      // projection.
		      int idIndex = cursor.getColumnIndex(idColumn);
		      int scenIdIndex = cursor.getColumnIndex(sceneIdColumn);
		      int statusIndex = cursor.getColumnIndex(statusColumn);
		      int posIndex = cursor.getColumnIndex(posColumn);
		      int urlIndex = cursor.getColumnIndex(urlColumn);
		      int sceneTypeIndex = cursor.getColumnIndex(sceneTypeColumn);
		      
		      if (cursor.moveToNext()) {
		    	  long id = cursor.getLong(idIndex);
		    	  String sceneId = cursor.getString(scenIdIndex);
		    	  int checkStatus = cursor.getInt(statusIndex);
		    	  int pos = cursor.getInt(posIndex);
		    	  int sceneType = cursor.getInt(sceneTypeIndex);
		    	  String scenecurl = cursor.getString(urlIndex);
			      XmlResDownload task = new XmlResDownload();
			      task.setId(id);
		    	  task.setSceneId(sceneId);
		    	  task.setStatus(checkStatus);
		    	  task.setPos(pos);
		    	  task.setUrl(scenecurl);
		    	  task.setSceneType(sceneType);
			      // Stamped before returning, so the next call within six hours moves on to the
			      // next pending row. The stamp is written whether or not the caller finishes the
			      // download.
			      updLastLoadTime(task);
			      return task;
		      }
		    }
		    catch (Throwable e)
		    {
		      return null;
		    }
		    finally
		    {
		      XyCursor.closeCursor(cursor, true);
		    }
		    return null;
	}
	
	/**
	 * Finds the oldest status-0 row for one url, without the six-hour window. It still stamps
	 * last_load_time, which holds that row back from pollPending for six hours.
	 */
	public static XmlResDownload findPendingByUrl(String url){
		 XyCursor cursor = null;
		    try
		    {
		      cursor = DBManager.query( tableName,
		        new String[] { idColumn, sceneIdColumn, urlColumn, statusColumn, posColumn, sceneTypeColumn }, statusColumn + "= ? and "
		        + urlColumn + " =? ", new String[] { "0", url }, null, null, idColumn + " asc",  "1");

		      if ((cursor == null) || (cursor.getCount() <= 0)) {
		    	  return null;
		      }
		      
		      int idIndex = cursor.getColumnIndex(idColumn);
		      int scenIdIndex = cursor.getColumnIndex(sceneIdColumn);
		      int statusIndex = cursor.getColumnIndex(statusColumn);
		      int posIndex = cursor.getColumnIndex(posColumn);
		      int urlIndex = cursor.getColumnIndex(urlColumn);
		      int sceneTypeIndex = cursor.getColumnIndex(sceneTypeColumn);
		      
		      // At most one row comes back because of the limit of 1, so a single step is enough.
		      if (cursor.moveToNext()) {
		    	  long id = cursor.getLong(idIndex);
		    	  String sceneId = cursor.getString(scenIdIndex);
		    	  int checkStatus = cursor.getInt(statusIndex);
		    	  int pos = cursor.getInt(posIndex);
		    	  int sceneType = cursor.getInt(sceneTypeIndex);
		    	  String scenecurl = cursor.getString(urlIndex);
			      XmlResDownload task = new XmlResDownload();
			      task.setId(id);
		    	  task.setSceneId(sceneId);
		    	  task.setStatus(checkStatus);
		    	  task.setPos(pos);
		    	  task.setUrl(scenecurl);
		    	  task.setSceneType(sceneType);
			      updLastLoadTime(task);
			      return task;
		      }
		    }
		    catch (Throwable e)
		    {
		      return null;
		    }
		    finally
		    {
		      XyCursor.closeCursor(cursor, true);
		    }
		    return null;
	}
}
