/*
 * Maps one row of the encrypt table to an object. The Cursor constructor reads the id, uid,
 * pattern and enable columns of the cursor's current row, and the setters let a new record be
 * built before it is stored.
 */
package com.alvonix.calendar.module.note.data;

import android.database.Cursor;

/**
 * A row of the encrypt table: the pattern lock of one account.
 */
public class EncryptRecord {

    private long id;
    private String uid;
    private String pattern;
    private int enable;

    public EncryptRecord() {
    }

    /**
     * The cursor must already be on a row and hold all four columns. The id has no setter, so it
     * only ever comes from here.
     */
    public EncryptRecord(Cursor cursor) {
        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        this.uid = cursor.getString(cursor.getColumnIndex("uid"));
        this.pattern = cursor.getString(cursor.getColumnIndex("pattern"));
        this.enable = cursor.getInt(cursor.getColumnIndex("enable"));
    }

    public long getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
