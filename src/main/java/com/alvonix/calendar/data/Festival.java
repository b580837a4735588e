/*
 * Holds one date's entry, with the date kept as a string in whatever form the data gives it, plus
 * a link and a keyword array. Because it is both a LitePal row and Serializable, it can be stored
 * or passed whole.
 */
package com.alvonix.calendar.data;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * A festival, solar term or convention of a date, as the server sends it.
 */
@Keep
public class Festival extends LitePalSupport implements Serializable {
    private String date;
    private String title;
    private String desc;
    private String icon;
    private String url;
    /**
     * May be null when the data has no keywords; getKeyword returns the stored array itself, not a
     * copy.
     */
    private String[] keyword;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String[] getKeyword() {
        return keyword;
    }

    public void setKeyword(String[] keyword) {
        this.keyword = keyword;
    }
}
