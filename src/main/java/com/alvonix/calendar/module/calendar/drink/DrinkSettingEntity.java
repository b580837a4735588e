package com.alvonix.calendar.module.calendar.drink;

import java.io.Serializable;

/**
 * One of the day's drink reminders: its time (HH:mm) and state (1 to come, 2 done).
 */
public class DrinkSettingEntity implements Serializable {
    private String time;
    private int state;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
