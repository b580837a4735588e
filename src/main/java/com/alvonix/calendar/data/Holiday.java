/*
 * Stores one marked date as separate year, month and day ints, so matching a date means comparing
 * all three; icon gives the kind of mark and name gives its label.
 */
package com.alvonix.calendar.data;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.LitePalSupport;

/**
 * A holiday, make-up work day or solar term of a date; icon tells which (3 a solar term).
 */
@Keep
public class Holiday extends LitePalSupport {
    private int year;
    private int month;
    private int day;
    /**
     * Holds a kind code as an int, not a reference to an image.
     */
    private int icon;
    private String name;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
