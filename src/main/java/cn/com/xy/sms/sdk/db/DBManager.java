package cn.com.xy.sms.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.entity.DomainWhiteList;
import cn.com.xy.sms.sdk.db.entity.DownloadFileManager;
import cn.com.xy.sms.sdk.db.entity.MatchCacheManager;
import cn.com.xy.sms.sdk.db.entity.MovieMessageManager;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;
import cn.com.xy.sms.sdk.db.entity.UrlPreviewManager;
import cn.com.xy.sms.sdk.db.entity.UserPortrayChannelManager;
import cn.com.xy.sms.sdk.db.entity.VersionInfoManager;
import cn.com.xy.sms.sdk.db.entity.XmlResDownloadDao;
import cn.com.xy.sms.sdk.db.entity.sign.SignCountStore;

/**
 * The SDK's database. One helper keeps the connection open; close only ends a caller's use of it.
 * Each table is created from the statement its manager keeps.
 */
public class DBManager {
    public static final String DB_NAME = "duoqu_sdk.db";
    private static final int DB_VERSION = 1;
    public static final Object dbLock = new Object();

    private static Helper helper;

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SysParamEntityManager.CREATE_TABLE_SQL);
            db.execSQL(MatchCacheManager.CREATE_TABLE_SQL);
            db.execSQL(SceneDao.CREATE_TABLE_SQL);
            db.execSQL(SignCountStore.getCountSignInfoTableSql());
            db.execSQL(SignCountStore.getSignGroupTableSql());
            db.execSQL(DownloadFileManager.CREATE_TABLE_SQL);
            db.execSQL(VersionInfoManager.createTableSql);
            db.execSQL(XmlResDownloadDao.createTableSql);
            db.execSQL(DomainWhiteList.createTableSql);
            db.execSQL(MovieMessageManager.CREATE_TABLE_SQL);
            db.execSQL(UrlPreviewManager.createTableSql);
            db.execSQL(UserPortrayChannelManager.createTableSql);
            db.execSQL("create table if not exists tb_update_task (id INTEGER PRIMARY KEY, content TEXT,"
                    + " t_group TEXT, t_version TEXT)");
            db.execSQL("create table if not exists tb_emergency_queue (id INTEGER PRIMARY KEY,"
                    + " emVersion TEXT, emContent TEXT)");
            db.execSQL("create table if not exists tb_public_info (id INTEGER PRIMARY KEY, pubId TEXT,"
                    + " num TEXT, data TEXT, backColor TEXT, backColorEnd TEXT)");
            db.execSQL("create table if not exists tb_train6 (id INTEGER PRIMARY KEY, train_num TEXT,"
                    + " day TEXT, data TEXT, save_time INTEGER default 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public static synchronized SQLiteDatabase getSQLiteDatabase() {
        if (helper == null) {
            helper = new Helper(Constant.getContext());
        }
        return helper.getWritableDatabase();
    }

    /**
     * The connection stays open for the other users; only a caller's transaction is ended here.
     */
    public static void close(SQLiteDatabase db) {
        if (db != null && db.inTransaction()) {
            db.endTransaction();
        }
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static long insert(String table, ContentValues values) {
        return getSQLiteDatabase().insert(table, null, values);
    }

    public static int update(String table, ContentValues values, String where, String[] args) {
        return getSQLiteDatabase().update(table, values, where, args);
    }

    public static int delete(String table, String where, String[] args) {
        return getSQLiteDatabase().delete(table, where, args);
    }

    public static void execSQL(String sql) {
        getSQLiteDatabase().execSQL(sql);
    }

    public static XyCursor query(String table, String[] columns, String selection, String[] args) {
        return query(table, columns, selection, args, null, null, null, null);
    }

    public static XyCursor query(String table, String[] columns, String selection, String[] args,
            String groupBy, String having, String orderBy, String limit) {
        SQLiteDatabase db = getSQLiteDatabase();
        return new XyCursor(db, db.query(table, columns, selection, args, groupBy, having, orderBy, limit), 0);
    }

    public static XyCursor rawQuery(String sql, String[] args) {
        SQLiteDatabase db = getSQLiteDatabase();
        return new XyCursor(db, db.rawQuery(sql, args), 0);
    }

    public static long SQLiteInsert(String table, ContentValues values) {
        return insert(table, values);
    }

    public static int SQLiteUpdate(String table, ContentValues values, String where, String[] args) {
        return update(table, values, where, args);
    }

    public static XyCursor SQLiteQuery(String table, String[] columns, String selection, String[] args) {
        return query(table, columns, selection, args);
    }

    public static XyCursor SQLiteQuery(String sql, String[] args) {
        return rawQuery(sql, args);
    }
}
