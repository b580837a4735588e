package cn.com.xy.sms.sdk.db.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BaseManager {

    /**
     * keyValues holds column, value pairs in a row; pairs with a null value are left out.
     */
    public static ContentValues getContentValues(ContentValues values, String[] keyValues) {
        if (values == null) {
            values = new ContentValues();
        }
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                values.put(keyValues[i], keyValues[i + 1]);
            }
        }
        return values;
    }

    /**
     * Updates the rows the where clause picks, or inserts the values when there is none.
     */
    public static long saveOrUpdate(SQLiteDatabase db, String table, ContentValues values, String where,
            String[] args) {
        Cursor c = null;
        try {
            c = db.query(table, null, where, args, null, null, null);
            if (c != null && c.getCount() > 0) {
                return db.update(table, values, where, args);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return db.insert(table, null, values);
    }
}
