/*
 * Holds three server switches as strings, each with a getter and a setter; a switch that is absent
 * from the data stays null, and the setters let a value be replaced in the app.
 */
package com.alvonix.calendar.common;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Switches the server sends: the ring type, and whether the weather and the SMS cards are on.
 */
@Keep
public class ControlInfo {
    private String ringtype;
    private String weather;
    private String zuimei;

    public String getRingtype() {
        return ringtype;
    }

    public void setRingtype(String ringtype) {
        this.ringtype = ringtype;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getZuimei() {
        return zuimei;
    }

    public void setZuimei(String zuimei) {
        this.zuimei = zuimei;
    }
}
