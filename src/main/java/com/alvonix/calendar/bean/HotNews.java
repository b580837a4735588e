/*
 * Holds one hot news headline with two links, url and murl; toString prints all three fields.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class HotNews implements Serializable {

    public String title;
    public String url;
    public String murl;

    @Override
    public String toString() {
        return "HotNews{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", murl='" + murl + '\'' +
                '}';
    }
}
