/*
 * Holds one health item: image, link, strategy text, title and an id read from the JSON key s_id.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class Health implements Serializable{

    public String img;
    public String url;
    public String strategy;
    public String title;
    public @SerializedName("s_id") String sid;
}
