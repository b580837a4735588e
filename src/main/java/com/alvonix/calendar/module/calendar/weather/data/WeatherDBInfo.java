/*
 * Stores one entry of the weather list through LitePal, which maps the class's fields to table
 * columns, so renaming a field means a different column. id has only a getter; LitePal fills it
 * when the row is saved.
 */
package com.alvonix.calendar.module.calendar.weather.data;

import org.litepal.crud.LitePalSupport;

/**
 * A city of the weather list as stored: its place key and its last weather as JSON.
 */
public class WeatherDBInfo extends LitePalSupport {
    private long id;
    private String location;
    private String weatherDetailDTOString;

    public long getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getWeatherDetailDTOString() {
        return weatherDetailDTOString;
    }

    public void setWeatherDetailDTOString(String weatherDetailDTOString) {
        this.weatherDetailDTOString = weatherDetailDTOString;
    }
}
