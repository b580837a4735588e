/*
 * One row of the past-tests and my-tests lists, with read-only fields kept through shrinking; the
 * date stays the text it was parsed from.
 */
package com.alvonix.calendar.module.dailytest.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * A test in the past tests and my tests lists: its id, title and date.
 */
@Keep
public class DailyTestPast implements Serializable {
    private int id;
    private String title;
    private String date;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }
}
