/*
 * Holds one background-music record with a numeric id and six text fields. It is built either from
 * a database cursor row or from a Parcel, and it is written back to a Parcel so it can travel
 * between Android components. The cursor constructor and the Parcel pair are separate paths; only
 * the Parcel pair must agree on field order.
 */
package com.alvonix.calendar.module.note.data;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class BgMusic implements Parcelable {
    private long id;
    private String name;
    private String onlineUrl;
    private String path;
    private String singer;
    private String uniqueKey;
    private String ring;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getRing() {
        return ring;
    }

    public void setRing(String ring) {
        this.ring = ring;
    }

    public BgMusic() {
    }

    /**
     * Reads the row the cursor currently points at and looks up each column by its lowercase name.
     * The query must therefore select all seven columns, and the cursor must already be moved onto
     * a row.
     */
    public BgMusic(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("_id"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        onlineUrl = cursor.getString(cursor.getColumnIndex("onlineurl"));
        path = cursor.getString(cursor.getColumnIndex("path"));
        singer = cursor.getString(cursor.getColumnIndex("singer"));
        uniqueKey = cursor.getString(cursor.getColumnIndex("uniquekey"));
        ring = cursor.getString(cursor.getColumnIndex("ring"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as id, name, singer, onlineUrl, uniqueKey, path, ring, which is not
        // their declaration order. The Parcel constructor reads in exactly this order, so adding
        // or moving a field means changing both methods together.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(singer);
        dest.writeString(onlineUrl);
        dest.writeString(uniqueKey);
        dest.writeString(path);
        dest.writeString(ring);
    }

    public BgMusic(Parcel in){
        id = in.readLong();
        name = in.readString();
        singer = in.readString();
        onlineUrl = in.readString();
        uniqueKey = in.readString();
        path = in.readString();
        ring = in.readString();
    }

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor. Android looks this field up
     * by name, so it must stay public static and be named CREATOR.
     */
    public static final Parcelable.Creator<BgMusic> CREATOR = new Parcelable.Creator<BgMusic>() {

        @Override
        public BgMusic createFromParcel(Parcel source) {
            return new BgMusic(source);
        }

        @Override
        public BgMusic[] newArray(int size) {
            return new BgMusic[size];
        }
    };
}
