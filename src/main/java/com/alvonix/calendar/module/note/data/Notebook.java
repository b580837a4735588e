/*
 * Maps one notebook row between a Cursor, ContentValues and a Parcel. The Cursor constructor reads
 * a stored row, onAddToDatabase writes the fields back for an insert, and the Parcelable pair
 * carries the whole object, id included, between components. Field and column names differ:
 * addTime is added_time, modifyTime is modified_time and updateTime is updatetime. A new field
 * therefore needs all three paths updated.
 */
package com.alvonix.calendar.module.note.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of the notebooks table. Notes point at their notebook by name; id 0 stands for the
 * synthetic "all notes" notebook, which is never stored.
 */
public class Notebook implements Parcelable {

    private long id;
    private String name;
    private long addTime;
    private long modifyTime;
    private String uid;
    private String uuid;
    private long updateTime;
    private int status;

    public Notebook() {
    }

    /**
     * Reads the cursor's current row. The cursor must hold all eight columns, since getColumnIndex
     * gives -1 for a missing one.
     */
    public Notebook(Cursor cursor) {
        this.id = cursor.getLong(cursor.getColumnIndex("_id"));
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.addTime = cursor.getLong(cursor.getColumnIndex("added_time"));
        this.modifyTime = cursor.getLong(cursor.getColumnIndex("modified_time"));
        this.uid = cursor.getString(cursor.getColumnIndex("uid"));
        this.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
        this.updateTime = cursor.getLong(cursor.getColumnIndex("updatetime"));
        this.status = cursor.getInt(cursor.getColumnIndex("status"));
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so changing one order without the other shifts every later value.
     */
    private Notebook(Parcel in) {
        id = in.readLong();
        name = in.readString();
        addTime = in.readLong();
        modifyTime = in.readLong();
        uid = in.readString();
        uuid = in.readString();
        updateTime = in.readLong();
        status = in.readInt();
    }

    /**
     * Rebuilds a Notebook from a Parcel for the Parcelable machinery; newArray gives an array of
     * nulls of the requested size.
     */
    public static final Creator<Notebook> CREATOR = new Creator<Notebook>() {
        @Override
        public Notebook createFromParcel(Parcel in) {
            return new Notebook(in);
        }

        @Override
        public Notebook[] newArray(int size) {
            return new Notebook[size];
        }
    };

    /**
     * Fills the columns of a new row. The id is left to the provider.
     */
    public void onAddToDatabase(ContentValues values) {
        values.put("name", name);
        values.put("added_time", addTime);
        values.put("modified_time", modifyTime);
        // A null uid or uuid is left out of the values, so the insert does not set that column
        // rather than writing null into it.
        if (uid != null) {
            values.put("uid", uid);
        }
        if (uuid != null) {
            values.put("uuid", uuid);
        }
        values.put("updatetime", updateTime);
        values.put("status", status);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id first, although onAddToDatabase leaves it out, so a notebook passed between
        // screens keeps its row id.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeLong(addTime);
        dest.writeLong(modifyTime);
        dest.writeString(uid);
        dest.writeString(uuid);
        dest.writeLong(updateTime);
        dest.writeInt(status);
    }
}
