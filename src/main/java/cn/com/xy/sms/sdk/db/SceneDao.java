/*
 * Reads and writes scene rows in the tb_scene_pudata table through DBManager, and also acts as a
 * generic result holder carrying a code, a text and a payload of type T. The static methods hold
 * the table schema, read rows into SceneEntity lists, insert one entity and set a status by name.
 * Each read closes its cursor in a finally block and returns the rows gathered before any failure.
 * The constructors and chaining setters fill code, text and data and do not interact with the
 * table methods.
 */
package cn.com.xy.sms.sdk.db;

import android.content.ContentValues;
import android.text.TextUtils;

import cn.com.xy.sms.sdk.db.DBManager;
import cn.com.xy.sms.sdk.db.entity.SceneEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SceneDao<T> {
    
    private static int STATE_NONE = 0;
    
    private static int STATUS_ACTIVE = 1;

    private static int STATUS_INACTIVE = 2;
    
    private static String TABLE_NAME = "tb_scene_pudata";
    
    private static String COLUMN_SCENE_ID = "sceneId";
    
    private static String COLUMN_FOLDER = "folder";

    private static String COLUMN_NAME = "name";

    private static String COLUMN_STATUS = "status";

    private static String COLUMN_OTHERS = "others";
    
    /**
     * sceneId is the TEXT primary key; the others column is created here, but none of the reads or
     * writes below touch it.
     */
    public static String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS tb_scene_pudata("
    		+ COLUMN_SCENE_ID + " TEXT PRIMARY KEY,"
    		+ COLUMN_FOLDER + " TEXT,"
    		+ COLUMN_NAME + " TEXT,"
    		+ COLUMN_STATUS + " INTEGER,"
    		+ COLUMN_OTHERS + " TEXT"
    		+ ")";
    
    private static String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;
    
    /**
     * code and text describe an outcome and data holds the payload; the no-argument and data-only
     * constructors leave code at its default of 0.
     */
    public int code;
    public String text;
    public T data;

    public SceneDao() {
    }

    private SceneDao(int code) {
        this.text = "";
        this.code = code;
    }

    public SceneDao(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public SceneDao(int code, String text, T data){
        this.code = code;
        this.text = text;
        this.data = data;
    }

    /**
     * code stays 0 here, so a holder built from data alone reads as code 0 with empty text.
     */
    public SceneDao(T data){
        this.text = "";
        this.data = data;
    }
    
    /**
     * 通过是否激活状态查询（只查询状态为1的记录，参数未使用）
     * @param status
     * @return
     */
    public static List<SceneEntity> queryByStatus(int status) {
    	SceneEntity entity = null;
        XyCursor cursor = null;
        List<SceneEntity> mEntityList = new ArrayList<>();
        try {
        	// The status filter is bound as the string "1", the same value as STATUS_ACTIVE.
        	cursor = DBManager.SQLiteQuery(TABLE_NAME, null, COLUMN_STATUS + " = ? ", new String[]{"1"});
            if (cursor != null && cursor.getCount() > 0) {
                // Column indexes are looked up once before the loop instead of for every row.
                int sceneIdIndex = cursor.getColumnIndex(COLUMN_SCENE_ID);
                int folderIndex = cursor.getColumnIndex(COLUMN_FOLDER);
                int nameIndex = cursor.getColumnIndex(COLUMN_NAME);
                int statusIndex = cursor.getColumnIndex(COLUMN_STATUS);
                // Each row becomes a new SceneEntity; the others column is not copied into it.
                while (cursor.moveToNext()) {
                	entity = new SceneEntity();
                	entity.sceneId = cursor.getString(sceneIdIndex);
                	entity.folder = cursor.getString(folderIndex);
                	entity.name = cursor.getString(nameIndex);
                	entity.status = cursor.getInt(statusIndex);
                    mEntityList.add(entity);
                }
            }
        } catch (Throwable e) {
            // Any Throwable ends the loop, and the rows already added are still returned.
            new StringBuilder("queryAllByStatus:exp:").append(e.getLocalizedMessage());
        } finally {
            // Runs on both the normal path and the exception path, so the cursor is released
            // either way.
            XyCursor.closeCursor(cursor, true);
        }
        
        new StringBuilder("queryAllByStatus:").append(mEntityList.toString());
        
        return mEntityList;
    }
    

    /**
     * 通过SceneIds查询
     * @param sceneIds
     * @return
     */
    public static List<SceneEntity> queryBySceneIds(String sceneIds) {
        SceneEntity entity = null;
        XyCursor cursor = null;
        List<SceneEntity> mEntityList = new ArrayList<>();
        
        // Null or empty input returns the empty list without querying the database.
        if (TextUtils.isEmpty(sceneIds)) {
            return mEntityList;
        }

        try {
            // Quotes are stripped before splitting, e.g. "\"a\",\"b\"" becomes a,b, then
            // ["a","b"]; spaces are not trimmed, so "a, b" yields " b".
            sceneIds = sceneIds.replace("\"", "");
            String[] sceneIdArr = sceneIds.split(",");
            // The placeholder count equals the array length, so each id is bound as a parameter;
            // two ids give IN (?,?).
            cursor = DBManager.SQLiteQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_SCENE_ID + " IN ("+placeholders(sceneIdArr.length)+")", copyArray(sceneIdArr));
            if (cursor != null && cursor.getCount() > 0) {
                int sceneIdIndex = cursor.getColumnIndex(COLUMN_SCENE_ID);
                int folderIndex = cursor.getColumnIndex(COLUMN_FOLDER);
                int nameIndex = cursor.getColumnIndex(COLUMN_NAME);
                int statusIndex = cursor.getColumnIndex(COLUMN_STATUS);
                while (cursor.moveToNext()) {
                	entity = new SceneEntity();
                	entity.sceneId = cursor.getString(sceneIdIndex);
                	entity.folder = cursor.getString(folderIndex);
                	entity.name = cursor.getString(nameIndex);
                	entity.status = cursor.getInt(statusIndex);
                    mEntityList.add(entity);
                }
            }
        } catch (Throwable e) {
            new StringBuilder("queryAllByStatus:exp:").append(e.getLocalizedMessage());
        } finally {
            XyCursor.closeCursor(cursor, true);
        }
        
        new StringBuilder("queryAllBySceneIds:").append(mEntityList.toString());
        
        return mEntityList;
    }

    /**
     * 存储数据
     * @param sceneEntity
     */
    public static void insertScene(SceneEntity sceneEntity) {
    	
    	// An entity without a sceneId is dropped, since sceneId is the table's key.
    	if (null == sceneEntity || TextUtils.isEmpty(sceneEntity.sceneId)) {
    		return;
    	}
    	
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_SCENE_ID, sceneEntity.sceneId);
            values.put(COLUMN_FOLDER, sceneEntity.folder);
            values.put(COLUMN_NAME, sceneEntity.name);
            // Only four columns are written; others stays unset.
            values.put(COLUMN_STATUS, sceneEntity.status);
            DBManager.SQLiteInsert(TABLE_NAME, values);
        } catch (Exception e) {
            new StringBuilder("insertSceneParseFile exp:").append(e.getLocalizedMessage());
        }
     
        return;
    }
    
    /**
     * 更新数据
     * @param sceneId
     */
    public static void updateStatusByName(String sceneId, String name, int status) {
    	
    	// Both arguments must be non-empty to proceed.
    	if (TextUtils.isEmpty(sceneId) || TextUtils.isEmpty(name)) {
    		return;
    	}
    	
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_STATUS, status);
            // Rows are matched by name alone, so every row with that name receives the new status.
            DBManager.SQLiteUpdate(TABLE_NAME, values, COLUMN_NAME + " = ?", new String[]{name});
        } catch (Exception e) {
            new StringBuilder("insertSceneParseFile exp:").append(e.getLocalizedMessage());
        }
     
        return;
    }
    
    private static <T> T[] copyArray(T[] arr, T[]... arrs) {
        // Returns a same-length copy of arr.
        return Arrays.copyOf(arr, arr.length);
    }
    
    private static int countByStatus(int status) {
        int count = 0;
        XyCursor cursor = null;
        try {
           // Only sceneId is projected because just the row count is needed; e.g. three rows with
           // status 1 give 3. An exception leaves count at 0.
           cursor = DBManager.SQLiteQuery(TABLE_NAME, new String[]{COLUMN_SCENE_ID}, COLUMN_STATUS + " =?",
                   new String[]{String.valueOf(status)});
           if (cursor != null) {
               count = cursor.getCount();
           }
        } catch (Exception e) {
        } finally {
            XyCursor.closeCursor(cursor, true);
        }
        
        new StringBuilder("getCountByStatus status:").append(status).append(",count:").append(count);

        return count;
    }
    
    private static String placeholders(int len) {
        // len 3 gives "?,?,?" and len 0 gives an empty string; split always returns at least one
        // element, so queryBySceneIds passes at least 1.
        return TextUtils.join(",", Collections.nCopies(len, "?"));
    }

    /**
     * Each setter returns this so calls can be chained, e.g. new
     * SceneDao<String>().setCode(1).setText("ok").
     */
    public SceneDao<T> setData(T data) {
        this.data = data;
        return this;
    }

    public SceneDao<T> setCode(int code) {
        this.code = code;
        return this;
    }

    public SceneDao<T> setText(String text) {
        this.text = text;
        return this;
    }
}
