/*
 * LitePal-persisted ringtone record that keeps its location as a path string and also as a Uri
 * parsed from that path. The uri field is filled by assembleUri, which runs when the path is set
 * through setRingtone_media_path and after a lookup in getRingtongMediaById. getUri does not read
 * that field and parses the path anew on every call. The public string constants match the field
 * names, so they can serve as column names in queries.
 */
package com.eldeno.clock.starclock.models;

import android.content.Context;
import android.net.Uri;

import com.eldeno.clock.starclock.utils.Logger;

import java.io.File;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

public class RingtoneMedia extends LitePalSupport {
    /**
     * These source-type values are static but not final, so they are not compile-time constants
     * and can be reassigned at run time.
     */
    public static int SOURCE_TYPE_SYSTEM = 0;
    public static int SOURCE_TYPE_LOCAL = 1;
    public static int SOURCE_TYPE_ONLINE = 2;
    /**
     * Each string equals the name of a field below, for example RINGTONE_ONLINE_ID is
     * "ring_online_id".
     */
    public static final String RINGTONE_MEDIA_PATH_NAME = "ringtone_media_path";
    public static final String RINGTONE_ONLINE_ID = "ring_online_id";
    public static final String ID_NAME = "id";
    public static final String NAME_NAME = "name";
    public static final String TYPE_NAME = "type";
    public static final String RINGTONE_SOURCE_TYPE_NAME = "source_type";
    private static final String LOG_TAG = RingtoneMedia.class.getSimpleName();

    private int id;
    private String name;
    private int type;
    private int source_type;
    private String ring_online_id;
    private String class_by_singer;


    private String ringtone_media_path;

    public int get_id() {
        return id;
    }

    public void set_id(int _id) {
        this.id = _id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Parses ringtone_media_path on each call, so the result reflects the current path even if the
     * uri field has not been refreshed.
     */
    public Uri getUri() {
        return Uri.parse(ringtone_media_path);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Despite the method name, this returns source_type, which can hold any SOURCE_TYPE value, not
     * only the system one.
     */
    public int getSourceTypeSystem() {
        return source_type;
    }

    public void setSourceTypeSystem(int source_type) {
        this.source_type = source_type;
    }

    public String getRing_online_id() {
        return ring_online_id;
    }

    public void setRing_online_id(String ring_online_id) {
        this.ring_online_id = ring_online_id;
    }

    public String getRingtone_media_path() {
        return ringtone_media_path;
    }

    /**
     * Setting the path also rebuilds the uri field, which keeps the two in step.
     */
    public void setRingtone_media_path(String ringtone_media_path) {
        this.ringtone_media_path = ringtone_media_path;
        assembleUri();
    }

    private void assembleUri() {
        this.uri = Uri.parse(ringtone_media_path);
    }

    /**
     * Only wraps the path in a File and does not touch the disk. new File throws on a null path;
     * that exception is logged as a warning, and null is then returned.
     */
    public File getCachedMediaFile(Context context){
        File f = null;
        try {
            f = new File(ringtone_media_path);
        } catch (Exception e) {
            Logger.warn(LOG_TAG, e.getMessage());
        }
        return f;

    }

    /**
     * Loads the row by primary key and then rebuilds uri from the stored path, because a load from
     * the database does not go through setRingtone_media_path.
     */
    public static RingtoneMedia getRingtongMediaById(int id) {
        RingtoneMedia ringtoneMedia = LitePal.find(RingtoneMedia.class, (long) id);
        ringtoneMedia.assembleUri();
        return ringtoneMedia;
    }

    /**
     * Derived from ringtone_media_path and refreshed only by assembleUri.
     */
    private Uri uri;

    public String getClass_by_singer() {
        return class_by_singer;
    }

    public void setClass_by_singger(String class_by_singer) {
        this.class_by_singer = class_by_singer;
    }
}
