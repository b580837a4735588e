/*
 * Opens the database file through SQLiteOpenHelper, which calls onCreate on first open and
 * onUpgrade when the caller's version number rises.
 */
package com.pelnefen.game.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The library's own database: the saved logins (table userlogin).
 */
public class GameDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "leto_game.db";

    public GameDbHelper(Context context, SQLiteDatabase.CursorFactory factory, int version) {
        // The version comes from the caller. Raising it triggers onUpgrade on the next open.
        super(context, DB_NAME, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has an autoincrement integer id beside the username and password text columns.
        db.execSQL("create table if not exists userlogin(id integer primary key autoincrement, username text, password text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase drops the table and all saved rows before recreating it empty.
        db.execSQL("drop table if exists userlogin");
        onCreate(db);
    }
}
