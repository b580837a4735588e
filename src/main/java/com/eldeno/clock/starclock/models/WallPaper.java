/*
 * A LitePal row of a saved wallpaper whose fields callers set through setters. The id has no
 * setter: LitePal fills it when the row is saved.
 */
package com.eldeno.clock.starclock.models;

import org.litepal.crud.LitePalSupport;

/**
 * An alarm wallpaper saved on the device: type "default" for the built-in one, origin_url the
 * url it was downloaded from, class_by_star the star it belongs to.
 */
public class WallPaper extends LitePalSupport {
    private int id;
    private String media_path;
    private String type;
    private String origin_url;
    private String class_by_star;
    /**
     * Has a setter but no getter here, so this class only ever writes it.
     */
    private int is_default;
    private long last_used_time;

    /**
     * Stays 0 until the row has been saved.
     */
    public int getId() {
        return id;
    }

    public String getMedia_path() {
        return media_path;
    }

    public void setMedia_path(String media_path) {
        this.media_path = media_path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrigin_url() {
        return origin_url;
    }

    public void setOrigin_url(String origin_url) {
        this.origin_url = origin_url;
    }

    public String getClass_by_star() {
        return class_by_star;
    }

    public void setClass_by_star(String class_by_star) {
        this.class_by_star = class_by_star;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public long getLast_used_time() {
        return last_used_time;
    }

    public void setLast_used_time(long last_used_time) {
        this.last_used_time = last_used_time;
    }
}
