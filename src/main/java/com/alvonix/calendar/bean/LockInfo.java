/*
 * Holds a link, description, on/off toggle, request gap, one jump entry and a hot news list read
 * from JSON.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.alvonix.calendar.data.JumpInfo;

import java.util.ArrayList;

@Keep
public class LockInfo {
    public String link;
    public String desc;
    public boolean toggle;
    /**
     * Read from the JSON key request_gap.
     */
    @SerializedName("request_gap") public int gap;
    public JumpInfo strategy;
    /**
     * Read from the JSON key hot_list.
     */
    @SerializedName("hot_list") public ArrayList<HotNews> news;

    @Override
    public String toString() {
        // gap is left out of this text.
        return "LockInfo{" +
                "link='" + link + '\'' +
                ", desc='" + desc + '\'' +
                ", toggle=" + toggle +
                ", strategy=" + strategy +
                ", news=" + news +
                '}';
    }
}
