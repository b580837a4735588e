/*
 * Plain mutable holder for one alarm's time and mode settings. It defaults to 07:30 with work type
 * 2 and notify type 1. It does not extend LitePalSupport, so nothing in this class persists it.
 */
package com.eldeno.clock.starclock.models;

public class AlarmWorkConfig {
    /**
     * index has a setter but no getter, so only toString reads it back.
     */
    private int index;
    private int hour = 7;
    private int minute = 30;
    private int workType = 2;
    private int notifyType = 1;

    public void setIndex(int index) {
        this.index = index;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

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

    /**
     * Builds a debug string, not parseable data. With the defaults and index 0 it gives
     * AlarmForWork:{index = '0'hours = '7'minutes = '30'work_type = '2'notify_type = '1' with no
     * separators between fields and no closing brace.
     */
    public String toString() {
        return "AlarmForWork:" + "{index = \'" + index + "\'hours = \'" + hour
                + "\'minutes = \'" + minute + "\'work_type = '" + workType
                + "\'notify_type = '" + notifyType + "\'";
    }
}
