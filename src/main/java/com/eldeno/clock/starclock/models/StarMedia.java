/*
 * LitePal-persisted media item that can also pass between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same six fields in the same order: id,
 * type, name, avar, have_default_wallpaper, last_used_time. The constants name orientation,
 * favourite, playback and download states, a media URI prefix and a caching file suffix.
 */
package com.eldeno.clock.starclock.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

import org.litepal.crud.LitePalSupport;

public class StarMedia extends LitePalSupport implements Parcelable{
    public static final int LE_MEDIA_ORIENTATION_PORTRAIT = 0;
    public static final int LE_MEDIA_ORIENTATION_LANDSCAPE = 1;

    public static final String ID_NAME = "id";
    public static final String NAME_NAME = "name";
    public static final String TYPE_NAME = "type";
    public static final String AVAR_NAME = "avar";
    public static final int LE_MEDIA_UNFAVORITES = 0;
    public static final int LE_MEDIA_FAVORITES = 1;

    public static final int MEDIA_STATUS_IDLE = 0;
    public static final int MEDIA_STATUS_BUFFERING = 1;
    public static final int MEDIA_STATUS_PLAYING = 2;
    public static final int DOWNLOAD_STATUS_UNCACHED = 0;
    public static final int DOWNLOAD_STATUS_CACHING = 1;
    public static final int DOWNLOAD_STATUS_CACHED = 2;
    public static final int DOWNLOAD_STATUS_FAILED = -1;
    public static final String LEMEDIA_RINGTONE_URI = "lemedia://media/";
    public static final String MEDIA_CACHING_SUBFIX = ".download";
    private static final String DEFAULT_CACHE_DIR = "media";
    private int id;
    private String avar;
    private int tag_id;
    private int type;
    private String name;
    private int have_default_wallpaper;
    /**
     * is_default is an int flag read through isIs_default. Like tag_id, it is not written to a
     * Parcel.
     */
    private int is_default;

    /**
     * Stored as a long and written with writeLong, so its full range survives parcelling.
     */
    private long last_used_time;

    public long getLast_used_time() {
        return last_used_time;
    }

    public void setLast_used_time(long last_used_time) {
        this.last_used_time = last_used_time;
    }

    public int isIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvar() {
        return avar;
    }

    public void setAvar(String avar) {
        this.avar = avar;
    }

    public int getTag_id() {
        return tag_id;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHave_default_wallpaper(int have_default_wallpaper) {
        this.have_default_wallpaper = have_default_wallpaper;
    }

    public int getHave_default_wallpaper() {
        return this.have_default_wallpaper;
    }

    public static String buildRingtoneUri() {
        return "";
    }

    public File getCachedMediaFile(Context context){
        return null;
    }


    /**
     * Declared explicitly because adding the Parcel constructor would otherwise remove Java's
     * implicit no-argument constructor.
     */
    public StarMedia() {

    }

    /**
     * Android finds this static CREATOR field by name to rebuild StarMedia objects.
     * createFromParcel and newArray delegate to the two helper methods declared above them.
     */
    public static final Creator<StarMedia> CREATOR = new Creator<StarMedia>() {
        public StarMedia[] newStarMediaArray(int size) {
            return new StarMedia[size];
        }

        public StarMedia parseFromParcel(Parcel in) {
            return new StarMedia(in);
        }

        @Override
        public StarMedia createFromParcel(Parcel source) {
            return parseFromParcel(source);
        }

        @Override
        public StarMedia[] newArray(int size) {
            return newStarMediaArray(size);
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcelled content carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel format. Reading them back in a different order,
        // for example type before id, would silently swap the values.
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.avar);
        dest.writeInt(this.have_default_wallpaper);
        dest.writeLong(this.last_used_time);

    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Fields that are not
     * parcelled keep their Java defaults, so tag_id and is_default come back as 0 after a round
     * trip.
     */
    protected StarMedia(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.name = in.readString();
        this.avar = in.readString();
        this.have_default_wallpaper = in.readInt();
        this.last_used_time = in.readLong();

    }

}
