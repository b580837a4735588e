package com.alvonix.calendar.data.homepage;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * When a followed show gets a new episode: the day of the week (0 Sunday) and the hour.
 */
@Keep
public class UpdateWay implements Serializable {
    public int updateDay;
    public int updateTime;
}
