/*
 * Checks how DaysOfWeek converts between Calendar day constants and its Monday-first bit mask, and
 * how it counts the days to the next set day. A helper builds a Calendar on a chosen weekday, so
 * the counts are tested from known days.
 */
package com.eldeno.clock.starclock.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

/** The repeat-day mask: bit 0 Monday .. bit 6 Sunday, read and written as Calendar days. */
public class DaysOfWeekTest {

    /**
     * Starts from the Monday at 07:00 and steps forward one day at a time, at most six steps,
     * until the weekday matches.
     */
    private static Calendar on(int dayOfWeek) {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.DECEMBER, 14, 7, 0, 0); // a Monday
        while (c.get(Calendar.DAY_OF_WEEK) != dayOfWeek) {
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        return c;
    }

    @Test
    public void calendarDaysMapToTheMondayFirstBits() {
        DaysOfWeek workdays = new DaysOfWeek(0);
        workdays.setDays(true, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
                Calendar.THURSDAY, Calendar.FRIDAY);
        // Monday to Friday set bits 0 to 4: 1+2+4+8+16 = 31. Adding Saturday (32) and Sunday (64)
        // gives 127, and clearing Sunday leaves 63.
        assertEquals("Monday to Friday is 31, as the repeat labels read it", 31, workdays.getDaysBitSet());
        workdays.setDays(true, Calendar.SATURDAY, Calendar.SUNDAY);
        assertEquals(127, workdays.getDaysBitSet());
        workdays.setDays(false, Calendar.SUNDAY);
        assertEquals(63, workdays.getDaysBitSet());

        assertEquals(Calendar.MONDAY, DaysOfWeek.toCalendarDay(0));
        assertEquals(Calendar.SATURDAY, DaysOfWeek.toCalendarDay(5));
        assertEquals(Calendar.SUNDAY, DaysOfWeek.toCalendarDay(6));
        // 1|64 sets bits 0 and 6, which read back as Monday and Sunday.
        assertEquals(new HashSet<>(Arrays.asList(Calendar.MONDAY, Calendar.SUNDAY)),
                new DaysOfWeek(1 | 64).getSelectedDays());
    }

    @Test
    public void daysToNextAlarmCountFromTheGivenDay() {
        DaysOfWeek mondays = new DaysOfWeek(1);
        // The count includes the given day: a Monday alarm is 0 days from Monday, 5 from Wednesday
        // (Thursday to Monday) and 1 from Sunday.
        assertEquals(0, mondays.calculateDaysToNextAlarm(on(Calendar.MONDAY)));
        assertEquals(5, mondays.calculateDaysToNextAlarm(on(Calendar.WEDNESDAY)));
        assertEquals(1, mondays.calculateDaysToNextAlarm(on(Calendar.SUNDAY)));

        DaysOfWeek weekend = new DaysOfWeek(32 | 64);
        // With bits 5 and 6 (Saturday and Sunday) set, Friday is 1 day away and Sunday is 0.
        assertEquals(1, weekend.calculateDaysToNextAlarm(on(Calendar.FRIDAY)));
        assertEquals(0, weekend.calculateDaysToNextAlarm(on(Calendar.SUNDAY)));

        // An empty mask gives a negative count rather than 0.
        assertTrue("no day set: no next alarm", new DaysOfWeek(0).calculateDaysToNextAlarm(on(Calendar.MONDAY)) < 0);
    }
}
