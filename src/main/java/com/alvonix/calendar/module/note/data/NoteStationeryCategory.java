/*
 * A serializable data holder of a category's int cid and its cname and thumb strings, filled
 * through setters. @Keep stops shrinking from removing or renaming its members, so they keep their
 * names.
 */
package com.alvonix.calendar.module.note.data;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * A stationery category of the shop: its id, name and thumbnail.
 */
@Keep
public class NoteStationeryCategory implements Serializable {

    private int cid;

    private String cname;

    private String thumb;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
