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
	 * Defaults of 0 for last_load_time make freshly inserted rows eligible for pollPending at
	 * once, since 0 is below any cutoff.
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
			 DBManager.delete(  tableName, null, null);
		} catch (Throwable e) {
			// The message is built and dropped, so failures here are silent.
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
	      ContentValues localContentValues = new ContentValues();
	      localContentValues.put("status", Integer.valueOf(1));
	      DBManager.update( tableName, localContentValues, "id = ? ", new String[] { id+"" } );
	    }
	    catch (Throwable localThrowable)
	    {
	    }
	  }
	
	/**
	 * Stamping the attempt time keeps the same row out of pollPending for the next six hours.
	 */
	private static void updLastLoadTime(XmlResDownload task) {
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put(lastLoadTimeColumn, System.currentTimeMillis() + "");
			DBManager.update( tableName,
					contentValues, idColumn + " = ? ", new String[] { task.getId() + "" } );
		} catch (Throwable e) {
		}
	}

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
	 * Deduplicates by url only: an existing row with the same url blocks the insert even if
	 * sceneId differs. The status and pos arguments are ignored; new rows always start at 0.
	 */
	public static void insertIfAbsent(String sceneId, String url, int status, int pos, int scenetype)
	  {
	    XyCursor localCursor = null;
	    try
	    {
	      localCursor = DBManager.query(tableName, new String[] { idColumn, sceneIdColumn, urlColumn, statusColumn, posColumn }, urlColumn + " = ? ", new String[] { url });
	      // A null cursor, which can come from a swallowed query failure, also leads to an insert,
	      // so a failed lookup may still write a row.
	      if ((localCursor == null) || (localCursor.getCount() <= 0))
	      {
	          ContentValues localContentValues = new ContentValues();
	          localContentValues.put(sceneIdColumn, sceneId);
	          localContentValues.put(urlColumn, url);
	          localContentValues.put(statusColumn, Integer.valueOf(0));
	          localContentValues.put(posColumn, Integer.valueOf(0));
	          localContentValues.put(sceneTypeColumn, Integer.valueOf(scenetype));
	          localContentValues.put(insertTimeColumn, Long.valueOf(System.currentTimeMillis()));
	          DBManager.insert( tableName, localContentValues);
	      }
	    }
	    catch (Throwable localThrowable)
	    {
	    }
	    finally
	    {
	      XyCursor.closeCursor(localCursor, true);
	    }
	  }
	
	/**
	 * Returns false for a null or empty url, for a url with status 0, and when the query fails.
	 */
	public static boolean isDownloaded(String url)
	  {
	    boolean result = false;
	    if (StringUtils.isNull(url)) {
	      return false;
	    }
	    
	    XyCursor localCursor = null;
	    try
	    {
	      localCursor = DBManager.query(tableName, new String[] { idColumn, urlColumn, statusColumn }, urlColumn + " = ? and " + statusColumn + " = ?", new String[] { url + "", 1 + "" });
	      if ((localCursor != null) && (localCursor.getCount() > 0))
	        return true;
	    }
	    catch (Throwable localThrowable)
	    {
	    }
	    finally
	    {
	      XyCursor.closeCursor(localCursor, true);
	    }
	    return result;
	  }
	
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
	
	/**
	 * Returns the lowest-id row with status 0 not attempted in the last six hours, and marks it
	 * attempted before returning, so each call yields a different row until the window passes.
	 * Returns null when none qualify or on error.
	 */
	public static XmlResDownload pollPending(){
		 XyCursor localCursor = null;
		    try
		    {
		    	// only tasks not tried within the last 6 hours
		    	long now = System.currentTimeMillis() - 1000 * 60 * 60 * 6;
		      localCursor = DBManager.query( tableName, new String[] { idColumn, sceneIdColumn, urlColumn, statusColumn, posColumn, sceneTypeColumn }, statusColumn + "= ? and "
		        + lastLoadTimeColumn + " < ?", new String[] { "0", now + "" }, null, null, idColumn + " asc",  "1");

		      if ((localCursor == null) || (localCursor.getCount() <= 0)) {
		    	  return null;
		      }
		      
		      int idIndex = localCursor.getColumnIndex(idColumn);
		      int scenIdIndex = localCursor.getColumnIndex(sceneIdColumn);
		      int statusIndex = localCursor.getColumnIndex(statusColumn);
		      int posIndex = localCursor.getColumnIndex(posColumn);
		      int urlIndex = localCursor.getColumnIndex(urlColumn);
		      int sceneTypeIndex = localCursor.getColumnIndex(sceneTypeColumn);
		      
		      if (localCursor.moveToNext()) {
		    	  long id = localCursor.getLong(idIndex);
		    	  String sceneId = localCursor.getString(scenIdIndex);
		    	  int checkStatus = localCursor.getInt(statusIndex);
		    	  int pos = localCursor.getInt(posIndex);
		    	  int sceneType = localCursor.getInt(sceneTypeIndex);
		    	  String scenecurl = localCursor.getString(urlIndex);
			      XmlResDownload task = new XmlResDownload();
			      task.setId(id);
		    	  task.setSceneId(sceneId);
		    	  task.setStatus(checkStatus);
		    	  task.setPos(pos);
		    	  task.setUrl(scenecurl);
		    	  task.setSceneType(sceneType);
			      // Updating before returning means a caller that crashes still waits the full six
			      // hours before a retry.
			      updLastLoadTime(task);
			      return task;
		      }
		    }
		    catch (Throwable localThrowable)
		    {
		      return null;
		    }
		    finally
		    {
		      XyCursor.closeCursor(localCursor, true);
		    }
		    return null;
	}
	
	/**
	 * Like pollPending but ignores the six-hour window; it still refreshes last_load_time, which
	 * delays that row in pollPending.
	 */
	public static XmlResDownload findPendingByUrl(String url){
		 XyCursor localCursor = null;
		    try
		    {
		      localCursor = DBManager.query( tableName,
		        new String[] { idColumn, sceneIdColumn, urlColumn, statusColumn, posColumn, sceneTypeColumn }, statusColumn + "= ? and "
		        + urlColumn + " =? ", new String[] { "0", url }, null, null, idColumn + " asc",  "1");

		      if ((localCursor == null) || (localCursor.getCount() <= 0)) {
		    	  return null;
		      }
		      
		      int idIndex = localCursor.getColumnIndex(idColumn);
		      int scenIdIndex = localCursor.getColumnIndex(sceneIdColumn);
		      int statusIndex = localCursor.getColumnIndex(statusColumn);
		      int posIndex = localCursor.getColumnIndex(posColumn);
		      int urlIndex = localCursor.getColumnIndex(urlColumn);
		      int sceneTypeIndex = localCursor.getColumnIndex(sceneTypeColumn);
		      
		      if (localCursor.moveToNext()) {
		    	  long id = localCursor.getLong(idIndex);
		    	  String sceneId = localCursor.getString(scenIdIndex);
		    	  int checkStatus = localCursor.getInt(statusIndex);
		    	  int pos = localCursor.getInt(posIndex);
		    	  int sceneType = localCursor.getInt(sceneTypeIndex);
		    	  String scenecurl = localCursor.getString(urlIndex);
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
		    catch (Throwable localThrowable)
		    {
		      return null;
		    }
		    finally
		    {
		      XyCursor.closeCursor(localCursor, true);
		    }
		    return null;
	}
}
