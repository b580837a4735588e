/*
 * Can travel in an Intent or a Bundle as a Parcelable that is written and read as an int followed
 * by a string.
 */
package com.alvonix.calendar.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * A tab of the recommend pages: the category it shows and its name.
 */
@Keep
public class RecommendTab implements Parcelable {
    public int type;
    public String name;

    public RecommendTab(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Reads in the same order writeToParcel writes, type and then name; swapping the two reads
     * would misread the parcel.
     */
    protected RecommendTab(Parcel in) {
        type = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR by its name to rebuild tabs from a parcel; newArray
     * gives empty arrays of them.
     */
    public static final Creator<RecommendTab> CREATOR = new Creator<RecommendTab>() {
        @Override
        public RecommendTab createFromParcel(Parcel in) {
            return new RecommendTab(in);
        }

        @Override
        public RecommendTab[] newArray(int size) {
            return new RecommendTab[size];
        }
    };
}
