/*
 * Exposes one SQLite table of parsed events as a content provider. Query, insert, update and
 * delete act on that table whatever URI is passed, and dump prints every row in readable form.
 * When the nested helper is constructed, it opens the database, which creates the table on first
 * use, and reports the largest existing _id to SmsSyncManager.setMaxId. The body column is UNIQUE,
 * so storing the same message text twice makes the second insert fail.
 */
package com.xy.util;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SmsEventProvider extends ContentProvider {
    private static final String TAG = "SmsEventProvider";

    public static final int DATABASE_VERSION = 1;
    public static final String AUTHORITY = "com.xy.calendar.provider";
    public static final String TABLE_NAME = "xy_event";
    public static final String DATABASE_NAME = "xy_event.db";
    public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

    private static final UriMatcher URI_MATCHER =
            new UriMatcher(UriMatcher.NO_MATCH);
    private static final int MATCH_TABLE = 0;

    static {
        URI_MATCHER.addURI(AUTHORITY, TABLE_NAME, MATCH_TABLE);
    }

    // The helper to open the db
    private EventDatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        // Building the helper opens the writable database at once, so table creation and the
        // max-id query happen when the provider starts.
        dbHelper = new EventDatabaseHelper(this.getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The URI is not examined, and no grouping or having clause is applied.
        return db.query(TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 rather than throwing when the row is rejected, for
        // example a repeated body hitting the UNIQUE constraint.
        long rowId = db.insert(TABLE_NAME, null, values);
        Log.d(TAG, "insert row id :" + rowId);
        // The row id, -1 included, is appended to the URI, so callers read it back with
        // ContentUris.parseId; a failed insert therefore yields a URI ending in -1.
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.delete(TABLE_NAME, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return db.update(TABLE_NAME, values, selection, selectionArgs);
    }

    private static class EventDatabaseHelper extends SQLiteOpenHelper {
        /**
         * _id INTEGER PRIMARY KEY makes _id the rowid, so an insert without it takes the next
         * rowid. c_type defaults to -1 and the three time columns default to 0, which dump reads
         * as epoch milliseconds.
         */
        private static final String CREATE_TABLE_STATEMENT =
                "CREATE TABLE " + TABLE_NAME + " ("
                        + "_id INTEGER PRIMARY KEY,"
                        + "c_time Long NOT NULL DEFAULT 0,"
                        + "title_id TEXT,"
                        + "c_type INTEGER NOT NULL DEFAULT -1,"
                        + "c_endTime LONG NOT NULL DEFAULT 0,"
                        + "c_remindTime LONG NOT NULL DEFAULT 0,"
                        + "detail TEXT,"
                        + "body TEXT UNIQUE);";

        public EventDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            Log.d(TAG, "--XyEventDatabaseHelper--init--");
            // getWritableDatabase runs onCreate on a fresh file first, so the table exists before
            // MAX(_id) is queried.
            SmsSyncManager.getInstance().setMaxId(queryMaxId(getWritableDatabase(), TABLE_NAME));
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_STATEMENT);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        private int queryMaxId(SQLiteDatabase db, String tableName) {
            // Stays -1 when the query throws or returns no row.
            int maxId = -1;
            Cursor c = null;
            try {
                c = db.rawQuery("SELECT MAX(_id) FROM " + tableName, null);
                if (c != null && c.moveToNext()) {
                    maxId = c.getInt(0);
                }
            } catch (Exception e) {
                Log.d(TAG, "Error: could not query max id in");
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return maxId;
        }
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        // The header uses a short locale date-time, while each row's times use the fixed
        // yyyy/MM/dd HH:mm pattern.
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        Date date = new Date();
        date.setTime(System.currentTimeMillis());
        writer.println(format.format(date) + ": dump xy_event table");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Cursor cursor = null;
        try {
            // Reads through this provider's own query, so any exception, including a missing
            // column from getColumnIndexOrThrow, is written to the dump instead of being thrown.
            cursor = query(URI, null, null, null, null);
            final int idIdx = cursor.getColumnIndexOrThrow("_id");
            final int typeIdx = cursor.getColumnIndexOrThrow("c_type");
            final int timeIdx = cursor.getColumnIndexOrThrow("c_time");
            final int endTimeIdx =
                    cursor.getColumnIndexOrThrow("c_endTime");
            final int remindTimeIdx =
                    cursor.getColumnIndexOrThrow("c_remindTime");
            final int titleIdx = cursor.getColumnIndexOrThrow("title_id");
            final int detailIdx = cursor.getColumnIndexOrThrow("detail");
            final int bodyIdx = cursor.getColumnIndexOrThrow("body");
            while(cursor.moveToNext()) {
                writer.println("[id = " + cursor.getLong(idIdx)
                        + ", type = " + cursor.getInt(typeIdx)
                        + ", time = " + sdf.format(new Date(cursor.getLong(timeIdx)))
                        + ", endTime = " + sdf.format(new Date(cursor.getLong(endTimeIdx)))
                        + ", remindTime = " + sdf.format(new Date(cursor.getLong(remindTimeIdx)))
                        + ", title_id = " + cursor.getString(titleIdx)
                        + ", detail = " + cursor.getString(detailIdx)
                        + ", body = " + cursor.getString(bodyIdx)
                        + "]");
            }
        } catch (Exception e) {
            writer.println(format.format(date) + ": query xy_event table exception: " + e);
        } finally {
            // The cursor is closed on both the normal and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
