/*
 * Holds one day's restriction; being Serializable lets TrafficRestrictionInfo serialize its whole
 * list of these.
 */
package com.alvonix.calendar.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * The traffic restriction of a city on a date: the restricted tail numbers, and the daily alarm
 * the user set for it.
 */
@Keep
public class TrafficRestriction implements Serializable {
    public String city;
    public String name;
    public String date;
    public String num;
    public boolean hasAlarm;
    public int alarmTime;
}
