/*
 * Stores remembered login credentials in the userlogin table reached through GameDbHelper. Names
 * and passwords pass through StringCodec before writing and again after reading. One lazily
 * created instance is shared. Each method opens the database, runs its statement and closes it, so
 * no connection is held between calls. saveLogin replaces any row for the same name, and getLogin
 * returns whichever row the query yields last.
 */
package com.pelnefen.game.base.db.login;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelnefen.game.base.bean.UserInfo;
import com.pelnefen.game.base.db.GameDbHelper;
import com.pelnefen.game.base.util.StringCodec;

public class UserLoginDb {
    private static UserLoginDb instance;
    private GameDbHelper dbHelper = null;
    private String label = "gamehub";

    private UserLoginDb(Context context) {
        this.dbHelper = new GameDbHelper(context, null, 4);
    }

    public static UserLoginDb getInstance(Context context) {
        if (instance == null) {
            instance = new UserLoginDb(context);
        }

        return instance;
    }

    public void saveLogin(String username, String password) {
        String encodedName = StringCodec.encode(username);
        String encodedPassword = StringCodec.encode(password);
        // removeLogin encodes the name itself
        this.removeLogin(username);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // the stored password carries a leading '@' that getLogin strips
            db.execSQL("insert into userlogin(username,password) values(?,?)", new Object[]{encodedName, "@" + encodedPassword});
        }

        db.close();
    }

    public void removeLogin(String username) {
        String encodedName = StringCodec.encode(username);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.execSQL("delete from userlogin where username=?", new String[]{encodedName});
        }

        db.close();
    }

    public UserInfo getLogin() {
        // A fresh UserInfo comes back on every call. With an empty table, its fields stay as
        // UserInfo's constructor leaves them.
        UserInfo userInfo = new UserInfo();
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from  userlogin", null);
            // moveToLast takes the final row of the unordered select and treats it as the latest
            // login. Decoding happens only after the first character has been cut off.
            if (cursor.moveToLast()) {
                String username = cursor.getString(cursor.getColumnIndex("username"));
                String password = cursor.getString(cursor.getColumnIndex("password"));
                userInfo.username = username;
                userInfo.password = password;
                userInfo.password = userInfo.password.substring(1, userInfo.password.length());
                userInfo.username = StringCodec.decode(userInfo.username);
                userInfo.password = StringCodec.decode(userInfo.password);
            }

            cursor.close();
        }

        db.close();
        return userInfo;
    }
}
