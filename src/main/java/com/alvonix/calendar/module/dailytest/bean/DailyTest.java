/*
 * Plain data holder for one daily test entry, with public mutable fields and a toString that
 * prints every field for logging.
 */
package com.alvonix.calendar.module.dailytest.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class DailyTest implements Serializable{

    public int id;
    public String name;
    public String title;
    public String desc;
    /**
     * Kept as text rather than a number; toString wraps it in quotes, as it also does for the int
     * pushStatus.
     */
    public String count;
    public int pushStatus;

    @Override
    public String toString() {
        return "DailyTest{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", count='" + count + '\'' +
                ", pushStatus='" + pushStatus + '\'' +
                '}';
    }
}
