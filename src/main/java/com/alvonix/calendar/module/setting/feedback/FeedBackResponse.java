/*
 * Gson model for a feedback reply. The JSON field response_time maps to responseTime, and @Keep
 * stops code shrinking from removing the class that Gson fills by reflection.
 */
package com.alvonix.calendar.module.setting.feedback;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class FeedBackResponse implements Serializable {

    @SerializedName("response_time")
    public long responseTime;

    public long getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }
}
