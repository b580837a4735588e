package com.android.utility.litepal.tablemanager;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

/**
 * Stand-in for the older LitePal API's Connector: the database of assets/litepal.xml with its
 * mapped tables made (through the LitePal replacement in stubs/).
 */
public class Connector {
    public static SQLiteDatabase getWritableDatabase() {
        return LitePal.defaultStore().getDatabase();
    }

    public static SQLiteDatabase getReadableDatabase() {
        return LitePal.defaultStore().getDatabase();
    }

    public static SQLiteDatabase getDatabase() {
        return LitePal.defaultStore().getDatabase();
    }
}
