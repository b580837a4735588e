/*
 * One news item as parsed from JSON; the s_id key is mapped onto sid, which NewsReportData copies
 * into its reports.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A news item: type tells how many pictures it shows.
 */
@Keep
public class News {
    public int type;
    public String title;
    public String link;
    public List<String> pics;
    public @SerializedName("s_id") String sid;
}
