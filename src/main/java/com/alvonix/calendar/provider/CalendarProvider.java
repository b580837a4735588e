/*
 * Serves five table paths of one SQLite database through a ContentProvider. A static UriMatcher
 * turns each URI into a code, and getTableName turns that code into a table name. query, insert,
 * update and delete pass that name straight to the database from the helper. DatabaseHelper
 * creates and migrates the schema, applyBatch runs a batch in one transaction, and clearTable
 * empties a table by name. dump writes the stored account, menstrual and symptom rows for
 * debugging.
 */
package com.alvonix.calendar.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alvonix.calendar.DataManager;
import com.alvonix.calendar.data.account.Account;
import com.alvonix.calendar.data.account.AccountStore;
import com.alvonix.calendar.util.DateUtils3;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CalendarProvider extends ContentProvider {
    private static final String TAG = "CalendarProvider";

    /**
     * Raising this number makes onUpgrade run with the stored older version, so any schema change
     * needs a matching case there.
     */
    public static final int DATABASE_VERSION = 7;

    public static final String DATABASE_NAME = "star_calendar.db";

    private static final int CODE_ALMANACDAY = 0;

    private static final int CODE_EVENT_ITEM = 1;

    private static final int CODE_STEP = 2;

    private static final int CODE_MENSTRUAL = 3;

    private static final int CODE_SYMPTOM = 4;

    /**
     * -1 is the code returned when no path matches. Only the bare paths below are registered, so a
     * URI with an appended row id, such as .../step/5, does not match.
     */
    private final static UriMatcher URI_MATCHER = new UriMatcher(-1);

    static {
        URI_MATCHER.addURI(AlmanacProvider.AUTHORITY, AlmanacProvider.PATH_ALMANACDAY, CODE_ALMANACDAY);
        URI_MATCHER.addURI(AlmanacProvider.AUTHORITY, AlmanacProvider.PATH_EVENT_ITEM, CODE_EVENT_ITEM);
        URI_MATCHER.addURI(AlmanacProvider.AUTHORITY, AlmanacProvider.PATH_STEP, CODE_STEP);
        URI_MATCHER.addURI(AlmanacProvider.AUTHORITY, AlmanacProvider.PATH_MENSTRUAL, CODE_MENSTRUAL);
        URI_MATCHER.addURI(AlmanacProvider.AUTHORITY, AlmanacProvider.PATH_SYMPTOM, CODE_SYMPTOM);
    }

    private DatabaseHelper databaseHelper;

    @Override
    public boolean onCreate() {
        // The helper opens the database only on the first getReadableDatabase or
        // getWritableDatabase call, so onCreate does no disk work itself.
        databaseHelper = new DatabaseHelper(getContext());
        DataManager.setCalendarProvider(this);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No GROUP BY or HAVING is applied. The table comes from getTableName, which passes null
        // for any unmatched URI.
        return databaseHelper.getReadableDatabase().query(getTableName(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return databaseHelper.getWritableDatabase().delete(getTableName(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return databaseHelper.getWritableDatabase().update(getTableName(uri), values, selection, selectionArgs);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the request URI. SQLiteDatabase.insert returns -1 on
        // failure, so a failed insert yields a URI ending in /-1.
        return ContentUris.withAppendedId(uri, databaseHelper.getWritableDatabase().insert(getTableName(uri), null, values));
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        ContentProviderResult[] results;
        // super.applyBatch calls this provider's insert, update and delete, which get the same
        // open database from the helper. So all the operations commit together, and an exception
        // thrown before setTransactionSuccessful rolls all of them back.
        database.beginTransaction();
        try {
            results = super.applyBatch(operations);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return results;
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every URI, so no MIME type is reported.
        return null;
    }

    private String getTableName(Uri uri) {
        String tableName = null;
        // A URI not registered above leaves tableName null.
        switch (URI_MATCHER.match(uri)) {
            case CODE_ALMANACDAY:
                tableName = "almanacday";
                break;
            case CODE_EVENT_ITEM:
                tableName = "eventItem";
                break;
            case CODE_STEP:
                tableName = "step";
                break;
            case CODE_MENSTRUAL:
                tableName = "menstrual";
                break;
            case CODE_SYMPTOM:
                tableName = "symptom";
                break;
            default:
                break;
        }
        return tableName;
    }

    public void clearTable(String tableName) {
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            // The name is placed directly into the SQL, so it must be an existing table name. The
            // transaction commits the deletion of every row as one step.
            database.execSQL("DELETE FROM " + tableName);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String almanacDayTable = "CREATE TABLE almanacday " +
                    "(date TEXT NOT NULL PRIMARY KEY," +
                    "jc TEXT," +
                    "lunar TEXT," +
                    "lunar_d TEXT," +
                    "lunar_m TEXT," +
                    "ts TEXT," +
                    "week TEXT," +
                    "week_num TEXT," +
                    "wx TEXT," +
                    "xx TEXT," +
                    "animals TEXT," +
                    "zrxs TEXT," +
                    "almanac_yi TEXT, " +
                    "almanac_ji TEXT," +
                    "almanac_cs TEXT," +
                    "almanac_pzbj TEXT," +
                    "almanac_bz TEXT, " +
                    "almanac_scjx TEXT," +
                    "almanac_jsyq TEXT," +
                    "almanac_xsyj TEXT," +
                    "cai_shen TEXT," +
                    "xi_shen TEXT," +
                    "gui_shen TEXT," +
                    "sheng_men TEXT);";
            db.execSQL(almanacDayTable);

            // step is keyed by date, so it holds one row per date value; symptom is keyed by date
            // as well, and menstrual by begin_date.
            String stepTable = "CREATE TABLE step " +
                    "(date LONG NOT NULL PRIMARY KEY," +
                    "count INTEGER," +
                    "day TEXT," +
                    "account TEXT);";
            db.execSQL(stepTable);

            String menstrualTable = "CREATE TABLE menstrual " +
                    "(begin_date TEXT NOT NULL PRIMARY KEY," +
                    "end_date TEXT);";
            db.execSQL(menstrualTable);

            String symptomTable = "CREATE TABLE symptom " +
                    "(date TEXT NOT NULL PRIMARY KEY," +
                    "content TEXT, " +
                    "mood INTEGER );";
            db.execSQL(symptomTable);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The cases have no break, so every step from oldVersion onward runs in order. For
            // example, oldVersion 4 creates step, then menstrual, then drops and recreates
            // symptom, which reaches version 7.
            switch (oldVersion) {
                case 1:
                    // Dropping and recreating the table discards every stored almanac day. Unlike
                    // the later steps, this one has no catch, so an exception here ends the whole
                    // upgrade.
                    recreateAlmanacDayTable(db);
                case 2:
                case 3:
                    // Each later step swallows its own exception and still ends its transaction. A
                    // failure, such as creating a table that already exists, rolls back only that
                    // step, and the next steps still run.
                    db.beginTransaction();
                    try {
                        db.execSQL("DROP TABLE IF EXISTS eventItem");
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                    } finally {
                        db.endTransaction();
                    }
                case 4:
                    db.beginTransaction();
                    try {
                        String stepTable = "CREATE TABLE step " +
                                "(date LONG NOT NULL PRIMARY KEY," +
                                "count INTEGER," +
                                "day TEXT," +
                                "account TEXT);";
                        db.execSQL(stepTable);
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                    } finally {
                        db.endTransaction();
                    }
                case 5:
                    db.beginTransaction();
                    try {
                        String menstrualTable = "CREATE TABLE menstrual " +
                                "(begin_date TEXT NOT NULL PRIMARY KEY," +
                                "end_date TEXT);";
                        db.execSQL(menstrualTable);
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                    } finally {
                        db.endTransaction();
                    }
                case 6:
                    db.beginTransaction();
                    try {
                        // The table is dropped first, so the stored symptoms are replaced by an
                        // empty table with the current columns.
                        db.execSQL("DROP TABLE IF EXISTS symptom");
                        String symptomTable = "CREATE TABLE symptom " +
                                "(date TEXT NOT NULL PRIMARY KEY," +
                                "content TEXT, " +
                                "mood INTEGER );";
                        db.execSQL(symptomTable);
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                    } finally {
                        db.endTransaction();
                    }
                default:
                    break;

            }
        }


        /**
         * Uses the same almanacday schema as onCreate, so a column change must be made in both
         * places.
         */
        public void recreateAlmanacDayTable(SQLiteDatabase database) {
            database.beginTransaction();
            try {
                database.execSQL("DROP TABLE IF EXISTS almanacday");
                String almanacDayTable = "CREATE TABLE almanacday " +
                        "(date TEXT NOT NULL PRIMARY KEY," +
                        "jc TEXT," +
                        "lunar TEXT," +
                        "lunar_d TEXT," +
                        "lunar_m TEXT," +
                        "ts TEXT," +
                        "week TEXT," +
                        "week_num TEXT," +
                        "wx TEXT," +
                        "xx TEXT," +
                        "animals TEXT," +
                        "zrxs TEXT," +
                        "almanac_yi TEXT, " +
                        "almanac_ji TEXT," +
                        "almanac_cs TEXT," +
                        "almanac_pzbj TEXT," +
                        "almanac_bz TEXT, " +
                        "almanac_scjx TEXT," +
                        "almanac_jsyq TEXT," +
                        "almanac_xsyj TEXT," +
                        "cai_shen TEXT," +
                        "xi_shen TEXT," +
                        "gui_shen TEXT," +
                        "sheng_men TEXT);";
                database.execSQL(almanacDayTable);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }

    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        // Each section of the dump has its own catch, so a failure reading the account or one
        // table still lets the later sections print.
        try {
            //打印当前账号的信息
            Account account = AccountStore.loadAccount();
            if (account != null) {
                writer.println(account);
            }
        } catch (Exception e) {
            Log.d(TAG, "read accunt fail =" + e);
        }

        //打印经期表里的数据
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Cursor eventCursor = null;
        try {
            // Calls this provider's own query, so the rows come straight from the menstrual table
            // without going through a ContentResolver.
            eventCursor = query(AlmanacProvider.CONTENT_URI_MENSTRUAL,
                    null,
                    null,
                    null,
                    null);
            int beginTimeIndex = eventCursor.getColumnIndexOrThrow(AlmanacProvider.MenstrualColumns.BEGIN);
            int endTimeIndex = eventCursor.getColumnIndexOrThrow(AlmanacProvider.MenstrualColumns.END);
            // Times are stored as strings of milliseconds. An empty end time prints "no end time",
            // while a value that is not a number throws and ends this section with the exception
            // message.
            while (eventCursor.moveToNext()) {
                //大姨妈时间
                String end = TextUtils.isEmpty(eventCursor.getString(endTimeIndex)) ? "no end time" :
                        DateUtils3.formatMillis(Long.valueOf(eventCursor.getString(endTimeIndex)), "yyyy/MM/dd/HH:mm");

                writer.println("begin_time = "
                        + DateUtils3.formatMillis(Long.valueOf(eventCursor.getString(beginTimeIndex)), "yyyy/MM/dd/HH:mm")
                        + ", end_time = " + end + "]");
            }
        } catch (Exception e) {
            writer.println("query event_time table exception: " + e);
        } finally {
            if (eventCursor != null) {
                eventCursor.close();
            }

        }

        //打印 症状表  symptom
        Cursor symptomCursor = null;
        try {
            symptomCursor = query(AlmanacProvider.CONTENT_URI_SYMPTOM,
                    null,
                    null,
                    null,
                    null);
            int dateIndex = symptomCursor.getColumnIndexOrThrow(AlmanacProvider.SymptomColumns.DATE);
            int contentIndex = symptomCursor.getColumnIndexOrThrow(AlmanacProvider.SymptomColumns.CONTENT);
            int moodIndex = symptomCursor.getColumnIndexOrThrow(AlmanacProvider.SymptomColumns.MOOD);
            while (symptomCursor.moveToNext()) {

                // Symptom dates are parsed the same way, as strings of milliseconds, before they
                // are formatted, and mood is read as an integer.
                writer.println("date = "
                        + DateUtils3.formatMillis(Long.valueOf(symptomCursor.getString(dateIndex)), "yyyy/MM/dd/HH:mm")
                        + ", content = " + symptomCursor.getString(contentIndex)
                        + ", mood = " + symptomCursor.getInt(moodIndex) + "]");
            }
        } catch (Exception e) {
            writer.println("query symptom table exception: " + e);
        } finally {
            if (symptomCursor != null) {
                symptomCursor.close();
            }

        }
    }
}
