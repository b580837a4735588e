/*
 * Holds a card's fields as private members with getters and setters. The snake_case field names,
 * such as icon_name, are matched to data keys exactly as written.
 */
package com.alvonix.calendar.data;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A service card of the calendar page: its icon, name, type and link.
 */
@Keep
public class CardItem {
    private String icon_name;
    private String icon_url;
    /**
     * The card type is a plain int; if the data does not set it, it stays 0.
     */
    private int type;
    private String url;

    public String getIcon_name() {
        return icon_name;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
