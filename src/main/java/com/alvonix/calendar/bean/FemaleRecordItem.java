/*
 * Holds one daily record with a mood and symptom text, keyed by its time, and maps it to and from
 * database rows. onAddToDatabase writes the date, mood and content columns, and the Cursor
 * constructor reads the same three back.
 */
package com.alvonix.calendar.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public class FemaleRecordItem implements Serializable {

    public long time;
    public long id;
    public int mood;
    public String symptom;

    @Override
    public String toString() {
        return "FemaleRecordItem{" +
                "time=" + time +
                ", id=" + id +
                ", mood=" + mood +
                ", symptom='" + symptom + '\'' +
                '}';
    }

    public void onAddToDatabase(ContentValues values){
        // The time is stored as text, so reading it back needs Long.valueOf.
        values.put("date", "" + time);
        values.put("mood", mood);
        values.put("content", symptom);
    }

    public FemaleRecordItem(long time){
        this.time = time;
        // -1 marks a record that was not loaded from a row; a loaded record uses its time as id.
        id = -1;
        mood = 0;
        symptom = "";
    }

    public FemaleRecordItem(Cursor cursor) {
        // Long.valueOf throws NumberFormatException if the stored date is not a number, and
        // getColumnIndexOrThrow throws if a column is absent.
        time = Long.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("date")));
        // id is not read from a column; it reuses the time, so two rows with the same date get the
        // same id.
        id = time;
        mood = cursor.getInt(cursor.getColumnIndexOrThrow("mood"));
        symptom = cursor.getString(cursor.getColumnIndexOrThrow("content"));
    }
}
