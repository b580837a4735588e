/*
 * Reads and writes FeedbackEventTable rows with plain SQLiteDatabase calls on LitePal's Connector
 * database. Events are inserted from ready ContentValues, read back as FeedbackEvent objects
 * oldest id first, tagged with a request id through updateRequestId, and removed by
 * deleteByRequestId. Every call catches SQLiteException, logs it and returns a neutral value (-1,
 * 0 or the list read so far) instead of throwing.
 */
package com.android.newsflow.feedback;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.android.newsflow.data.datasupport.FeedbackEventTable;
import com.android.newsflow.util.LogUtil;
import com.android.utility.litepal.tablemanager.Connector;

import java.util.ArrayList;

/**
 * The feedback events waiting to be sent, kept in the LitePal table of FeedbackEventTable: each
 * row holds an event's JSON and the id of the request that carries it.
 */
public class FeedbackDatabaseHelper {

    private static final String TAG = "FeedbackDatabaseHelper";

    private static FeedbackDatabaseHelper sInstance;

    /**
     * synchronized so two threads arriving first cannot build two helpers.
     */
    public static synchronized FeedbackDatabaseHelper getInstance() {
        if (sInstance == null) {
            sInstance = new FeedbackDatabaseHelper();
        }
        return sInstance;
    }

    private FeedbackDatabaseHelper() {
    }

    /**
     * The new row's id, or -1 when the insert failed.
     */
    public long insertEvent(ContentValues values) {
        try {
            // A null nullColumnHack means empty values cannot be inserted; insert itself also
            // returns -1 on failure without throwing.
            return Connector.getWritableDatabase().insert(FeedbackEventTable.TABLE_NAME, null, values);
        } catch (SQLiteException e) {
            LogUtil.e.alwaysPrint(TAG, "insertEvent : " + e.toString());
            return -1;
        }
    }

    public ArrayList<FeedbackEvent> getAllEvents() {
        // A null selection and null arguments select every row.
        return queryEvents(null, null);
    }

    public ArrayList<FeedbackEvent> getEventsByRequestId(String requestId) {
        // The id is bound as an argument rather than pasted into the SQL; a null requestId cannot
        // be bound and throws IllegalArgumentException, which is not caught here.
        return queryEvents(FeedbackEventTable.REQUEST_ID + " = ?", new String[]{requestId});
    }

    public int deleteByRequestId(String requestId) {
        try {
            // Returns the number of rows removed, 0 when none match or on error.
            return Connector.getWritableDatabase().delete(FeedbackEventTable.TABLE_NAME,
                    FeedbackEventTable.REQUEST_ID + " = ?", new String[]{requestId});
        } catch (SQLiteException e) {
            LogUtil.e.alwaysPrint(TAG, "deleteByRequestId : " + e.toString());
            return 0;
        }
    }

    public int updateRequestId(long id, String requestId) {
        // Only REQUEST_ID changes; the row is chosen by its numeric id passed as a string
        // argument.
        ContentValues values = new ContentValues();
        values.put(FeedbackEventTable.REQUEST_ID, requestId);
        try {
            // Returns the rows changed: 1 for an existing id, 0 for an unknown id or on error.
            return Connector.getWritableDatabase().update(FeedbackEventTable.TABLE_NAME, values,
                    FeedbackEventTable.ID + " = ?", new String[]{String.valueOf(id)});
        } catch (SQLiteException e) {
            LogUtil.e.alwaysPrint(TAG, "updateRequestId : " + e.toString());
            return 0;
        }
    }

    private ArrayList<FeedbackEvent> queryEvents(String selection, String[] selectionArgs) {
        ArrayList<FeedbackEvent> events = new ArrayList<FeedbackEvent>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = Connector.getWritableDatabase();
            cursor = db.query(FeedbackEventTable.TABLE_NAME, null, selection, selectionArgs, null, null,
                    FeedbackEventTable.ID + " ASC");
            while (cursor.moveToNext()) {
                FeedbackEvent event = new FeedbackEvent();
                // Column indexes are looked up by name for each row, so the table's column order
                // does not matter.
                event.id = cursor.getLong(cursor.getColumnIndex(FeedbackEventTable.ID));
                event.jsonString = cursor.getString(cursor.getColumnIndex(FeedbackEventTable.EVENT_JSON));
                event.requestId = cursor.getString(cursor.getColumnIndex(FeedbackEventTable.REQUEST_ID));
                events.add(event);
            }
        } catch (SQLiteException e) {
            // On error the rows read before it are still returned, so the list may be partial.
            LogUtil.e.alwaysPrint(TAG, "queryEvents : " + e.toString());
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return events;
    }
}
