/*
 * Keeps editing state in mutable static fields shared by all callers in the process; values stay
 * until something overwrites them.
 */
package com.eldeno.clock.starclock.utils;

import com.eldeno.clock.starclock.models.Alarm;

/**
 * What the ringtone pages share while one alarm is being edited: the alarm, the chosen ringtone
 * path and the saved choice the custom ringtone can be undone to.
 */
public class AlarmState {
    public static Alarm currentAlarm;
    public static int currentAlarmId;
    public static int ringtoneId;
    public static String ringtoneName;
    public static String ringtonePath;
    public static String ringtoneTitle;

    public static void setRingtoneTitle(String title) {
        ringtoneTitle = title;
    }
}
