/*
 * Calls Alarm.getAlarmTime with fixed moments, so the results do not depend on the clock, and
 * compares them to hand-built Calendars. Each case builds an unsaved alarm with at and alarm and
 * checks either the exact time in milliseconds or the day, hour and minute.
 */
package com.eldeno.clock.starclock.models;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** Alarm.getAlarmTime, the next ring after a given moment, for each kind of repeat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlarmTimeTest {

    private static Calendar at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear drops milliseconds and any other leftover fields, so two equal dates compare equal
        // in milliseconds; month takes Calendar's zero-based constants.
        c.clear();
        c.set(year, month, day, hour, minute, 0);
        return c;
    }

    private static Alarm alarm(int hour, int minute, int dayOfWeek) {
        Alarm alarm = new Alarm();
        // TYPE_CUSTOM alarms repeat by day bits: 1 for Monday up to 64 for Sunday, with 0 meaning
        // every day, as the cases below read them.
        alarm.setType(Alarm.TYPE_CUSTOM);
        alarm.setHour(hour);
        alarm.setMinute(minute);
        alarm.setDay_of_week(dayOfWeek);
        return alarm;
    }

    /**
     * Every result is the first chosen day whose ring time is strictly after the given moment,
     * found day by day and across the end of the year.
     */
    @Test
    public void repeatingAlarmsRingOnTheNextChosenDayAfterNow() {
        // Friday 18 December 2026, 08:00
        Calendar friday = at(2026, Calendar.DECEMBER, 18, 8, 0);
        // Monday to Friday at 07:30: already past today, so Monday 21 December.
        assertEquals(at(2026, Calendar.DECEMBER, 21, 7, 30).getTimeInMillis(),
                alarm(7, 30, 31).getAlarmTime(friday).getTimeInMillis());
        // Monday to Friday at 09:00: still ahead today.
        assertEquals(at(2026, Calendar.DECEMBER, 18, 9, 0).getTimeInMillis(),
                alarm(9, 0, 31).getAlarmTime(friday).getTimeInMillis());
        // Every day (0): today's time has passed, so tomorrow; a time equal to now also rolls over.
        assertEquals(at(2026, Calendar.DECEMBER, 19, 7, 30).getTimeInMillis(),
                alarm(7, 30, 0).getAlarmTime(friday).getTimeInMillis());
        // 08:00 equals the Friday 08:00 moment, so it does not count and the ring moves to
        // Saturday.
        assertEquals(at(2026, Calendar.DECEMBER, 19, 8, 0).getTimeInMillis(),
                alarm(8, 0, 0).getAlarmTime(friday).getTimeInMillis());
        // Weekends only, across the turn of the year: Saturday 2 January 2027 from Thursday 31 December.
        assertEquals(at(2027, Calendar.JANUARY, 2, 6, 0).getTimeInMillis(),
                alarm(6, 0, 32 | 64).getAlarmTime(at(2026, Calendar.DECEMBER, 31, 12, 0)).getTimeInMillis());
    }

    @Test
    public void dateAndWorkScheduleAlarmsRingAtTheirOwnDays() {
        // With the year, month and day set, the ring is on that date at the alarm's own time,
        // months after the given moment.
        Alarm onDate = alarm(10, 15, -3);
        onDate.setYears(2027);
        onDate.setMonth(Calendar.MARCH);
        onDate.setDays(8);
        assertEquals(at(2027, Calendar.MARCH, 8, 10, 15).getTimeInMillis(),
                onDate.getAlarmTime(at(2026, Calendar.DECEMBER, 13, 9, 0)).getTimeInMillis());

        // A shift pattern from Monday 14 December: 07:30, a day off, then 20:00.
        Alarm shifts = alarm(0, 0, 0);
        // The hour and minute given to alarm are not used here; the ring times come from the
        // content entries.
        shifts.setType(Alarm.TYPE_WORK_SCHEDULE);
        shifts.setWorkStartTime(at(2026, Calendar.DECEMBER, 14, 0, 0).getTimeInMillis());
        shifts.setWorkAlarmContent("1:7:30,0:0:0,1:20:0");
        // From 14 December 09:00: day 0 at 07:30 has passed, day 1 is off, and day 2 gives 16
        // December at 20:00.
        Calendar next = shifts.getAlarmTime(at(2026, Calendar.DECEMBER, 14, 9, 0));
        // Only the day of the year, hour and minute are compared; seconds and milliseconds are not
        // checked.
        assertEquals(at(2026, Calendar.DECEMBER, 16, 20, 0).get(Calendar.DAY_OF_YEAR), next.get(Calendar.DAY_OF_YEAR));
        assertEquals(20, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, next.get(Calendar.MINUTE));
        // From 13 December 22:00, before the start, the first entry on 14 December at 07:30 comes
        // next.
        next = shifts.getAlarmTime(at(2026, Calendar.DECEMBER, 13, 22, 0));
        assertEquals(at(2026, Calendar.DECEMBER, 14, 7, 30).get(Calendar.DAY_OF_YEAR), next.get(Calendar.DAY_OF_YEAR));
        assertEquals(7, next.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, next.get(Calendar.MINUTE));
    }
}
