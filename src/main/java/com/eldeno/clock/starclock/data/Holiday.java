/*
 * A LitePal row of the holiday list; Gson fills its fields from the server's answer, and the class
 * offers getters only.
 */
package com.eldeno.clock.starclock.data;

import org.litepal.crud.LitePalSupport;

/**
 * One day of the holiday list: icon 1 is a day off, icon 2 a working day moved onto a weekend.
 * month counts from 1.
 */
public class Holiday extends LitePalSupport {
    private int year;
    private int month;
    private int day;
    private int icon;

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getIcon() {
        return icon;
    }

}
