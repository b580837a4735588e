/*
 * Compares two AlarmModel times as minutes of the day, so sorting puts earlier times first.
 */
package com.eldeno.clock.starclock.utils;

import com.eldeno.clock.starclock.models.AlarmModel;

import java.util.Comparator;

/**
 * Orders the times of one medical alarm by hour, then minute.
 */
public class AlarmTimeComparator2 implements Comparator<AlarmModel> {
    @Override
    public int compare(AlarmModel m1, AlarmModel m2) {
        // For example 7:30 gives 450 and 8:05 gives 485, so 7:30 sorts first.
        int a = m1.getHour() * 60 + m1.getMinute();
        int b = m2.getHour() * 60 + m2.getMinute();
        return a < b ? -1 : (a == b ? 0 : 1);
    }
}
