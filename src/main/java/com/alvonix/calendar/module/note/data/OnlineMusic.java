/*
 * A serializable holder of one server track: its ringid, name, songer and ringh5 strings and a
 * list of Url entries, each wrapping one url string. Everything is set through setters, and a list
 * that is never set stays null.
 */
package com.alvonix.calendar.module.note.data;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * A background music track of the server: name, singer, ring id, the ring page and its download
 * urls.
 */
@Keep
public class OnlineMusic implements Serializable {

    private String ringid;

    private String name;

    private String songer;

    private String ringh5;

    private List<Url> urilist;

    public String getRingid() {
        return ringid;
    }

    public void setRingid(String ringid) {
        this.ringid = ringid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSonger() {
        return songer;
    }

    public void setSonger(String songer) {
        this.songer = songer;
    }

    public String getRingh5() {
        return ringh5;
    }

    public void setRingh5(String ringh5) {
        this.ringh5 = ringh5;
    }

    public List<Url> getUrilist() {
        return urilist;
    }

    public void setUrilist(List<Url> urilist) {
        this.urilist = urilist;
    }

    /**
     * Serializable as well, because writing an OnlineMusic writes every element of its urilist,
     * and a non-serializable element would make that fail with NotSerializableException.
     */
    @Keep
    public static class Url implements Serializable {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
