/*
 * Keeps a SQLite table of versioned resources through DBManager. Each row holds a name, folder,
 * current and pending version, a type, and last-use, last-update and last-result values.
 * saveVersionInfo, saveZipVersion, checkUpToDate and replaceVersionRecords create or replace rows.
 * queryUpdatableByType selects rows that are due for an update, updateLastUpdateTime stamps them,
 * and commitNewVersion copies new_ver into cur_ver. Some methods match rows by name and folder,
 * others by name and type, and some by name alone. Most methods catch every Throwable and fall
 * back to a result such as -1, null, false or an empty collection.
 */
package cn.com.xy.sms.sdk.db.entity;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import cn.com.xy.sms.sdk.db.DBManager;
import cn.com.xy.sms.sdk.db.XyCursor;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.VersionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 版本信息管理类
 */
public final class VersionInfoManager {
    private static final String columnId = "id";
    private static final String columnName = "name";
    private static final String columnFolder = "folder";
    private static final String columnCurVer = "cur_ver";
    private static final String columnNewVer = "new_ver";
    private static final String columnType = "type";
    private static final String columnLastUseTime = "last_use_time";
    private static final String columnLastUpdateTime = "last_update_time";
    private static final String columnLastUpdateResult = "last_update_result";
    private static final String tableName = "tb_version_info";

    private static String dropTableSql = " DROP TABLE IF EXISTS " + tableName;

    /**
     * The version columns are TEXT, so the '0' default and the comparisons against '0' in
     * queryUpdatableByType are text comparisons. last_update_result has no default and starts as
     * null.
     */
    public static String createTableSql =
            "create table  if not exists " + tableName +
            " (" + columnId + " INTEGER PRIMARY KEY," +
            columnName + " TEXT," +
            columnFolder + " TEXT," +
            columnCurVer + " TEXT DEFAULT '0',"
            + columnNewVer + " TEXT,"
            + columnType + " INTEGER DEFAULT '0',"
            + columnLastUseTime + " INTEGER DEFAULT '0',"
            + columnLastUpdateResult + " INTEGER ,"
            + columnLastUpdateTime + " INTEGER DEFAULT '0')";

    private static String parseTag = "parse";
    private static int initialValue = 1;
    private static int counter = 0;

    /**
     * Sets last_update_result to -1 on every row whose type is 1, and returns the number of rows
     * changed or -1 on failure.
     */
    public static int resetLastUpdateResult(int type, int lastUpdateResult) {
        int count = -1;
        try {
            ContentValues cv = new ContentValues();
            cv.put(columnLastUpdateResult, -1);
            count = DBManager.update(tableName, cv, columnType + " = ?", new String[] { "1" });
        } catch (Throwable e) {}
        return count;
    }

    public static int deleteByName(String name) {
        int count = -1;
        try {
            // Removes every row with this name, whatever its folder or type.
            count = DBManager.delete(tableName, columnName + " =?", new String[] { name });
        } catch (Throwable e) {}
        return count;
    }

    /**
     * Promotes the pending version: it reads new_ver from the first row matching name and type,
     * then writes it into cur_ver of every row matching the same pair. A null new_ver clears
     * cur_ver. Returns the update count, or -1 when no row matches or anything throws.
     */
    public static int commitNewVersion(String name, int type) {
        int count = -1;
        XyCursor cursor = null;
        try {
            cursor = DBManager.query(tableName, new String[] { columnNewVer },
                    columnName + " =? and " + columnType + " = ? ",
                    new String[] { name, String.valueOf(type) });
            if (cursor != null && cursor.moveToFirst()) {
                String newVer = cursor.getString(0);
                ContentValues cv = new ContentValues();
                cv.put(columnCurVer, newVer);
                count = DBManager.update(tableName, cv,
                        columnName + " = ? and " + columnType + " = ? ",
                        new String[] { name, String.valueOf(type) });
            }
        } catch (Throwable e) {

        } finally {
            XyCursor.closeCursor(cursor, true);
        }
        return count;
    }

    /**
     * Upserts the row for the version's name and folder, using a lookup to choose between update
     * and insert. Being synchronized, it keeps two callers of this class's synchronized methods
     * from both inserting the same pair. Returns the update count or the new row id, or -1 on
     * failure.
     */
    public static synchronized long saveVersionInfo(VersionInfo version, int type) {
        long updateNum = -1;
        XyCursor cursor = null;
        try {
            cursor = DBManager.query(tableName, new String[] { columnName, columnFolder },
                    columnName + " = ? and " + columnFolder +" =?",
                    new String[] { version.getName(), version.getFolder() });
            ContentValues values = new ContentValues();
            values.put(columnName, version.getName());
            values.put(columnFolder, version.getFolder());
            values.put(columnType, type);
            // Sets last_use_time to now by default; a nonzero lastUseTime on the version overrides
            // it below.
            values.put(columnLastUseTime, System.currentTimeMillis());
            // Null versions and zero timestamps or results are left out, so an update keeps the
            // stored values and an insert falls back to the table defaults. As a result, a
            // lastUpdateResult of 0 is never written.
            if (!StringUtils.isNull(version.getCurVer())) {
                values.put(columnCurVer, version.getCurVer());
            }
            if (!StringUtils.isNull(version.getNewVer())) {
                values.put(columnNewVer, version.getNewVer());
            }
            if (version.getLastUseTime() != 0) {
                values.put(columnLastUseTime, version.getLastUseTime());
            }
            if (version.getLastUpdateTime() != 0) {
                values.put(columnLastUpdateTime, version.getLastUpdateTime());
            }
            if (version.getLastUpdateResult() != 0) {
                values.put(columnLastUpdateResult, version.getLastUpdateResult());
            }
            // When a matching row exists, every row with this name and folder is updated;
            // otherwise one row is inserted.
            if (cursor != null && cursor.getCount() > 0) {
                updateNum = DBManager.update(tableName, values, columnName + " = ? and " + columnFolder +" =?",
                        new String[] { version.getName(), version.getFolder() });
            } else {
                updateNum = DBManager.insert(tableName, values);
            }
        } catch (Throwable e) {} finally {
            XyCursor.closeCursor(cursor, true);
        }
        return updateNum;
    }

    /**
     * Upserts with curVer recorded and last_update_result set to 1. last_use_time becomes now,
     * while new_ver and last_update_time are left out.
     */
    public static long saveVersionInfo(String name, String folder, String curVer, int type) {
        VersionInfo version = new VersionInfo();
        version.setName(name);
        version.setFolder(folder);
        version.setCurVer(curVer);
        version.setLastUpdateResult(1);
        return saveVersionInfo(version, type);
    }

    /**
     * Long.MAX_VALUE makes the last_update_time bound match every row. Only type, cur_ver above
     * '0' and, for types other than 1, recent use then filter the result.
     */
    public static List<VersionInfo> getVersionInfosByType(int type) {
        return queryUpdatableByType(type, true, Long.MAX_VALUE);
    }

    /**
     * Builds the filter by type. Type 1 needs cur_ver above '0' and last_update_time at or before
     * lastUpdateBefore, and ignores onlyCurVerGreater and last use. Other types also need a last
     * use within the cycle from DexUtil.getUpdateCycleByType(52, 30 days), and onlyCurVerGreater
     * chooses between cur_ver > '0' and cur_ver = '0'. No rows or an error give an empty list,
     * never null.
     */
    public static List<VersionInfo> queryUpdatableByType(int type, boolean onlyCurVerGreater, long lastUpdateBefore) {
        XyCursor cursor = null;
        List<VersionInfo> infolist = new ArrayList<VersionInfo>();
        try {
            String sql = "";
            String[] selectionArgs = null;
            if (type == 1) {
                sql = columnType + " = ? and " + columnCurVer
                        + " > ? and " + columnLastUpdateTime + " <=? ";
                selectionArgs = new String[] { String.valueOf(type),
                        "0", String.valueOf(lastUpdateBefore) };
            } else {
                // Example: with a 30-day cycle of 2,592,000,000 ms and now at 3,000,000,000, rows
                // need a last_use_time above 408,000,000.
                long lastUseTime = DexUtil.getUpdateCycleByType(52, 30 * 24 * 60 * 60 * 1000L);
                String formatLastUseTime = String.valueOf(System.currentTimeMillis() - lastUseTime);
                String sqlOperator = onlyCurVerGreater ? " > " : " = ";
                sql = columnType + " = ? and " + columnCurVer
                        + sqlOperator + "? and " + columnLastUpdateTime + " <=? and " + columnLastUseTime
                        + " >?";
                selectionArgs = new String[] { String.valueOf(type),
                        "0", String.valueOf(lastUpdateBefore), formatLastUseTime };
            }
            cursor = DBManager.query(tableName, null, sql, selectionArgs, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnName = cursor.getColumnIndex(VersionInfoManager.columnName);
                int columnCurVer = cursor.getColumnIndex(VersionInfoManager.columnCurVer);
                int columnNewVer = cursor.getColumnIndex(VersionInfoManager.columnNewVer);
                int columnFolder = cursor.getColumnIndex(VersionInfoManager.columnFolder);
                int columnLastUpdateTime = cursor.getColumnIndex(VersionInfoManager.columnLastUpdateTime);
                int columnLastUpdateResult = cursor.getColumnIndex(VersionInfoManager.columnLastUpdateResult);

                do {
                    VersionInfo item = new VersionInfo();
                    item.setName(cursor.getString(columnName));
                    item.setCurVer(cursor.getString(columnCurVer));
                    item.setNewVer(cursor.getString(columnNewVer));
                    item.setFolder(cursor.getString(columnFolder));
                    item.setLastUpdateTime(cursor.getLong(columnLastUpdateTime));
                    // The type comes from the argument, not from the row, which the filter has
                    // already fixed to that value.
                    item.setType(type);
                    item.setLastUpdateResult(cursor.getInt(columnLastUpdateResult));
                    infolist.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {} finally {
            XyCursor.closeCursor(cursor, true);
        }
        return infolist;
    }

    /**
     * Maps every name to its cur_ver. When a name appears in several folders, the row read last
     * wins, because HashMap.put replaces the earlier value. The map is empty when there are no
     * rows or an error occurs.
     */
    public static Map<String, String> getNameToCurVersionMap() {
        XyCursor cursor = null;
        Map<String, String> nameToCurVersion = new HashMap<String, String>();
        try {
            cursor = DBManager.query(tableName, new String[] { columnName, columnCurVer }, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnName = cursor.getColumnIndex(VersionInfoManager.columnName);
                int columnCurVer = cursor.getColumnIndex(VersionInfoManager.columnCurVer);
                do {
                    String name = cursor.getString(columnName);
                    String curVer = cursor.getString(columnCurVer);
                    nameToCurVersion.put(name, curVer);
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {

        } finally {
            XyCursor.closeCursor(cursor, true);
        }
        return nameToCurVersion;
    }

    /**
     * Records a zip as type 0 with last use set to now, adding the .zip suffix when it is absent.
     * This way 'abc' and 'abc.zip' land on the same row for a given folder. Input that
     * StringUtils.isNull reports as null is ignored.
     */
    public static synchronized void saveZipVersion(final String zip, final String folder) {
        if (StringUtils.isNull(zip)) {
            return;
        }
        VersionInfo version = new VersionInfo();
        String name = zip;
        if (!name.endsWith(".zip")) {
            name = name + ".zip";
        }
        version.setName(name);
        version.setFolder(folder);
        version.setLastUseTime(System.currentTimeMillis());
        saveVersionInfo(version, 0);
    }

    /**
     * Stamps one shared current time into last_update_time for each listed name and folder pair,
     * then closes the database handle. A null list does nothing. An exception stops the loop but
     * leaves earlier updates in place, since no transaction is used.
     */
    public static void updateLastUpdateTime(List<VersionInfo> versionInfos) {
        if (versionInfos != null) {
            SQLiteDatabase sqlDB = null;
            try {
                sqlDB = DBManager.getSQLiteDatabase();
                if (sqlDB != null) {
                    long currentTime = System.currentTimeMillis();
                    for (VersionInfo versionInfo : versionInfos) {
                        ContentValues cv = new ContentValues();
                        cv.put(columnLastUpdateTime, currentTime);
                        sqlDB.update(tableName, cv, columnName + "=? and " + columnFolder +" =?", new String[] { versionInfo.getName(), versionInfo.getFolder() });
                    }
                }
            } catch (Throwable e) {} finally {
                DBManager.close(sqlDB);
            }
        }
    }

    /**
     * Within one transaction, deletes every row with each filename, whatever its folder, then
     * inserts a fresh row with that name, the given folder and curVer, type 0 and last use set to
     * now. Returns false when no database is available or any single name fails, and true
     * otherwise, including for a null list.
     */
    public static boolean replaceVersionRecords(List<String> filenames, String folder, String curVer, int type) {
        SQLiteDatabase db = null;
        SQLiteStatement delsql = null;
        SQLiteStatement sql = null;
        boolean ret = false;
        try {
            db = DBManager.getSQLiteDatabase();
            if (db != null) {
                delsql = db.compileStatement("DELETE FROM " + tableName + " where " + columnName + " = ?");
                sql = db.compileStatement("INSERT INTO " + tableName + " ("
                        + columnName + ", "
                        + columnFolder + ", "
                        + columnCurVer + ", "
                        + columnType + ","
                        + columnLastUseTime
                        + " )" + "VALUES(?,?,?,?,?)");
                // The delete runs before the insert for each name, so a name that succeeds ends up
                // with exactly one row.
                db.beginTransaction();
                if (filenames != null) {
                    ret = true;
                    for (int i = 0; i < filenames.size(); i++) {
                        try {
                            String name = filenames.get(i);
                            delsql.bindString(1, name);
                            delsql.execute();
                            sql.bindString(1, name);
                            // The folder and curVer are bound only when they are non-empty.
                            if (!TextUtils.isEmpty(folder)) {
                                sql.bindString(2, folder);
                            }
                            if (!TextUtils.isEmpty(curVer)) {
                                sql.bindString(3, curVer);
                            }
                            sql.bindString(4, "0");
                            sql.bindLong(5, System.currentTimeMillis());
                            sql.executeInsert();
                        } catch (Throwable e) {
                            ret = false;
                        }
                    }
                } else {
                    ret = true;
                }
            }
        } catch (Throwable e) {
        } finally {
            try {
                // The transaction is marked successful whenever it is still open, so every delete
                // and insert that ran is committed even when ret is false. A name whose insert
                // failed after its delete stays removed.
                if (db != null && db.inTransaction()) {
                    db.setTransactionSuccessful();
                    db.endTransaction();
                }
            } catch (Throwable e) {}

            if (sql != null) {
                try {
                    sql.close();
                } catch (Throwable e) {}
            }
            if (delsql != null) {
                try {
                    delsql.close();
                } catch (Throwable e) {}
            }
            DBManager.close(db);
        }
        return ret;
    }

    /**
     * Empties the table and returns the deleted row count, or -1 on failure.
     */
    public static int deleteAll() {
        int count = -1;
        try {
            count = DBManager.delete(tableName, null, null);
        } catch (Throwable e) {}
        return count;
    }

    /**
     * Returns 1 when the first row for this name and folder has a non-empty cur_ver and new_ver
     * that are equal ignoring case, such as '1.2A' and '1.2a', and 0 otherwise. When no row
     * exists, it inserts one with type 0 and last use set to now, and still returns 0.
     */
    public static int checkUpToDate(String name, String folder) {
        int count = 0;
        XyCursor cursor = null;
        try {
            cursor = DBManager.query(tableName, new String[] { columnCurVer, columnNewVer, columnLastUpdateResult },
                    columnName + " = ? and " + columnFolder + " = ? ", new String[] { name, folder });
            if (cursor != null && cursor.moveToFirst()) {
                String curVer = cursor.getString(0);
                String newVer = cursor.getString(1);
                if (!TextUtils.isEmpty(curVer) && !TextUtils.isEmpty(newVer)) {
                    if (curVer.equalsIgnoreCase(newVer)) {
                        count = 1;
                    }
                }
            } else {
                ContentValues cv = new ContentValues();
                cv.put(columnName, name);
                cv.put(columnFolder, folder);
                cv.put(columnType, 0);
                cv.put(columnLastUseTime, System.currentTimeMillis());
                DBManager.insert(tableName, cv);
            }
        } catch (Throwable e) {} finally {
            XyCursor.closeCursor(cursor, true);
        }
        return count;
    }

    /**
     * Returns the first row whose name contains the argument, so 'abc' matches 'xabc.zip', or null
     * if nothing matches or an error occurs. A null name becomes the pattern '%null%' through
     * string concatenation, and % or _ in the name act as LIKE wildcards.
     */
    public static VersionInfo findByNameLike(String name) {
        XyCursor cursor = null;
        try {
            cursor = DBManager.query(tableName, new String[] {
                    columnId,
                    columnName,
                    columnFolder,
                    columnCurVer,
                    columnNewVer,
                    columnType,
                    columnLastUseTime,
                    columnLastUpdateTime,
                    columnLastUpdateResult
            }, columnName + " like ? ", new String[] { "%" + name + "%" });
            if (cursor != null && cursor.getCount() > 0) {
                int columnId = cursor.getColumnIndex(VersionInfoManager.columnId);
                int columnName = cursor.getColumnIndex(VersionInfoManager.columnName);
                int columnFolder = cursor.getColumnIndex(VersionInfoManager.columnFolder);
                int columnCurVer = cursor.getColumnIndex(VersionInfoManager.columnCurVer);
                int columnNewVer = cursor.getColumnIndex(VersionInfoManager.columnNewVer);
                int columnType = cursor.getColumnIndex(VersionInfoManager.columnType);
                int columnLastUseTime = cursor.getColumnIndex(VersionInfoManager.columnLastUseTime);
                int columnLastUpdateTime = cursor.getColumnIndex(VersionInfoManager.columnLastUpdateTime);
                int columnLastUpdateResult = cursor.getColumnIndex(VersionInfoManager.columnLastUpdateResult);

                // Calling moveToNext from the cursor's initial position lands on the first row, so
                // only that row is read.
                if (cursor.moveToNext()) {
                    VersionInfo version = new VersionInfo();
                    version.setId(cursor.getLong(columnId));
                    version.setName(cursor.getString(columnName));
                    version.setFolder(cursor.getString(columnFolder));
                    version.setCurVer(cursor.getString(columnCurVer));
                    version.setNewVer(cursor.getString(columnNewVer));
                    version.setType(cursor.getInt(columnType));
                    version.setLastUseTime(cursor.getLong(columnLastUseTime));
                    version.setLastUpdateTime(cursor.getLong(columnLastUpdateTime));
                    version.setLastUpdateResult(cursor.getInt(columnLastUpdateResult));
                    return version;
                }
            }
        } catch (Throwable e) {} finally {
            XyCursor.closeCursor(cursor, true);
        }
        return null;
    }

    /**
     * Returns new_ver of the first row with this name among rows of type 1, or null when none is
     * found or the query fails.
     */
    public static String getNewVersion(String name, int typeValue) {
        XyCursor cursor = null;
        String newVersion = null;
        try {
            cursor = DBManager.query(tableName, new String[] { columnNewVer },
                    columnName + " = ? and " + columnType + " = ?",
                    new String[] { name, "1" });
            if (cursor != null && cursor.moveToFirst()) {
                newVersion = cursor.getString(0);
            }
        } catch (Throwable e) {} finally {
            XyCursor.closeCursor(cursor, true);
        }
        return newVersion;
    }

    /**
     * Returns up to count names in the folder, most recently used first. The list is empty rather
     * than null when there are no rows or an error occurs.
     */
    public static List<String> listNamesByFolder(final String folder, final int count) {
        XyCursor cursor = null;
        List<String> result = new ArrayList<String>();
        try {
            cursor = DBManager.query(tableName, new String[] { columnName }, columnFolder + " =? ", new String[] { folder }, null, null, columnLastUseTime + " desc", String.valueOf(count));
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result.add(cursor.getString(0));
                }
            }
        } catch (Throwable e) {} finally {
            XyCursor.closeCursor(cursor, true);
        }
        return result;
    }
}
