/*
 * Converts between Calendar days and bit indexes with two modular formulas and answers queries on
 * the bit set; calculateDaysToNextAlarm walks forward from the current day.
 */
package com.eldeno.clock.starclock.utils;

import java.util.Calendar;
import java.util.HashSet;

/**
 * The repeat days of an alarm as a bit set: bit 0 is Monday and bit 6 is Sunday, so 31 is Monday
 * to Friday and 127 is every day. Days passed in and handed out are Calendar days
 * (Calendar.SUNDAY 1 to Calendar.SATURDAY 7).
 */
public class DaysOfWeek {
    private int mBitSet;

    public DaysOfWeek(int bitSet) {
        mBitSet = bitSet;
    }

    /**
     * Calendar day of a bit index: 0 gives Calendar.MONDAY, 6 gives Calendar.SUNDAY.
     */
    public static int toCalendarDay(int bitIndex) {
        // As a further example, index 5 gives (6 % 7) + 1 = 7, Calendar.SATURDAY.
        return (bitIndex + 1) % 7 + 1;
    }

    private static int toBitIndex(int calendarDay) {
        // This is the inverse of toCalendarDay: Calendar.MONDAY (2) gives 0 and Calendar.SUNDAY
        // (1) gives (1 + 5) % 7 = 6.
        return (calendarDay + 5) % 7;
    }

    public void setDays(boolean value, int... calendarDays) {
        for (int day : calendarDays) {
            int bit = 1 << toBitIndex(day);
            if (value) {
                mBitSet |= bit;
            } else {
                // Clearing with the inverted bit leaves the other days as they are; setting a day
                // that is already set changes nothing.
                mBitSet &= ~bit;
            }
        }
    }

    public int getDaysBitSet() {
        return mBitSet;
    }

    public void setDaysBitSet(int bitSet) {
        mBitSet = bitSet;
    }

    public HashSet<Integer> getSelectedDays() {
        HashSet<Integer> set = new HashSet<>();
        for (int i = 0; i < 7; i++) {
            if ((mBitSet & (1 << i)) != 0) {
                // Bit indexes are turned back into Calendar days, so the set 31 gives 2 to 6,
                // Monday to Friday.
                set.add(toCalendarDay(i));
            }
        }
        return set;
    }

    public boolean isRepeating() {
        return mBitSet != 0;
    }

    /**
     * Days from the day of current to the next day in the set: 0 when that day is in the set,
     * -1 when the set is empty.
     */
    public int calculateDaysToNextAlarm(Calendar current) {
        if (!isRepeating()) {
            return -1;
        }
        int today = toBitIndex(current.get(Calendar.DAY_OF_WEEK));
        int dayCount = 0;
        for (; dayCount < 7; dayCount++) {
            // (today + dayCount) % 7 wraps from Sunday to Monday; on a Saturday (index 5) with
            // only Monday set, the loop stops at dayCount 2.
            if ((mBitSet & (1 << ((today + dayCount) % 7))) != 0) {
                break;
            }
        }
        // The result is 0 to 6 when a bit from 0 to 6 is set; a set holding only higher bits is
        // non-zero but matches no day, and the loop ends at 7.
        return dayCount;
    }
}
