/*
 * Formats alarm times for display from the current clock and the alarm's own settings.
 */
package com.eldeno.clock.starclock.utils;

import com.eldeno.clock.starclock.models.Alarm;

import java.util.Calendar;
import java.util.Locale;

public class AlarmTimeUtils {
    /**
     * When a snooze of the alarm started now ends, as "HH:mm": the whole minute now plus the nap
     * interval for a morning call (type 2), the snooze value for the others, as
     * AlarmStateManager.registerSnoozeAlarm counts it.
     */
    public static String formatSnoozeEndTime(Alarm alarm) {
        Calendar end = Calendar.getInstance();
        // Clearing seconds makes the end a whole minute; at 07:12:45 with a snooze of 5 it shows
        // 07:17.
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        end.add(Calendar.MINUTE, alarm.getType() == Alarm.TYPE_MORNING_CALL ? alarm.getNapInterval() : alarm.getSnooze());
        // Locale.US keeps the digits ASCII in any device language; HOUR_OF_DAY gives 24-hour form
        // and wraps past midnight, so 23:58 plus 5 shows 00:03.
        return String.format(Locale.US, "%02d:%02d", end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE));
    }
}
