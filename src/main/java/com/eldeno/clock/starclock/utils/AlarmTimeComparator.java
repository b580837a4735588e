package com.eldeno.clock.starclock.utils;

import com.eldeno.clock.starclock.models.Alarm;

import java.util.Calendar;
import java.util.Comparator;

/**
 * Comparator encapsulation for comparing the times of 2 alarm objects
 */
public class AlarmTimeComparator implements Comparator {
    /**
     * Unchecked casts; anything that is not an Alarm throws ClassCastException.
     */
    @Override
    public int compare(Object obj1, Object obj2) {
        return compareAlarmTimes((Alarm) obj1, (Alarm)obj2);
    }

    /**
     * Compares 2 alarm objects and returns an integer signifying their relationship to each other.
     * @param alarm1 First alarm object
     * @param alarm2 Second alarm object
     * @return Integer signifying their relationship with each other.
     */
    public int compareAlarmTimes(Alarm alarm1, Alarm alarm2) {
        // One Calendar is shared by both calls so both alarm times are worked out from the same
        // moment.
        Calendar calNow = Calendar.getInstance();
        return alarm1.getAlarmTime(calNow).compareTo(alarm2.getAlarmTime(calNow));
    }
}
