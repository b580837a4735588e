/*
 * Event object carrying one of three int type codes for sharing a weather card.
 */
package com.alvonix.calendar.module.calendar.weather;

public class WeatherCardShareEvent {
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;

    private int type;

    public WeatherCardShareEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
