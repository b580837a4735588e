/*
 * A mutable hour-and-minute pair with value equality. It works as a set or map key only as long as
 * it is not changed while stored.
 */
package com.eldeno.clock.starclock.models;

/**
 * One time of day of a medical alarm. Two models with the same hour and minute are equal.
 */
public class AlarmModel {
    private int hour;
    private int minute;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AlarmModel)) {
            return false;
        }
        AlarmModel other = (AlarmModel) o;
        return hour == other.hour && minute == other.minute;
    }

    @Override
    public int hashCode() {
        // Gives the minute of the day: 7:30 becomes 450. Times within 0–23 hours and 0–59 minutes
        // therefore never collide.
        return hour * 60 + minute;
    }

    @Override
    public String toString() {
        return "AlarmModel{hour=" + hour + ", minute=" + minute + "}";
    }
}
