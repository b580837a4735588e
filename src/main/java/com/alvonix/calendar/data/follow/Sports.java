package com.alvonix.calendar.data.follow;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A followed sports match and the day it is shown (yyyy-MM-dd).
 */
@Keep
public class Sports extends Followable {
    @SerializedName("show_time")
    private String showTime;

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }
}
