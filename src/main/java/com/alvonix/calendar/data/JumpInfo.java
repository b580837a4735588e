/*
 * A Serializable record, so a target can be carried in an Intent; show_type maps onto showType,
 * and position stays a string.
 */
package com.alvonix.calendar.data;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where a card, banner or tool leads: type 1 opens the url in the in-app browser, 2 an intent
 * uri inside the app, 3 another app. showType and position tell how and where it is shown.
 */
@Keep
public class JumpInfo implements Serializable {
    public int type;
    public String name;
    public String title;
    public String img;
    public String url;
    @SerializedName("show_type")
    public int showType;
    public String position;
}
