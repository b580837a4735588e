/*
 * Checks EventLoadHelper.nextOccurrence, which gives the time of a repeating event's next
 * occurrence on or after a day start, or -1 when there is none. Events are built with a start
 * time, a repeat type number and an optional end time.
 */
package com.alvonix.calendar.loader;

import static org.junit.Assert.assertEquals;

import com.alvonix.calendar.data.Event;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Where the reminder lists (today, tomorrow, the week, later) put a repeating event: its next occurrence. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NextOccurrenceTest {

    /**
     * Calendar months are zero-based, so month 3 is set as 2. clear() zeroes seconds and
     * milliseconds, so times compare exactly; the hour is 8:00 in the default time zone.
     */
    private static Date at(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 8, 0);
        return c.getTime();
    }

    /**
     * Midnight of the day, the "from" bound each case passes.
     */
    private static long dayStart(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    /**
     * The repeat type is a plain number; the assertions below show what each used value yields.
     */
    private static long next(int repeat, Date start, long from) {
        return EventLoadHelper.nextOccurrence(new Event().setStartTime(start).setRepeatType(repeat), from);
    }

    @Test
    public void repeatingEventsComeBackOnTheirOwnDays() {
        // monthly on the 31st: the one after February is on March 31st, not the 28th
        assertEquals(at(2026, 3, 31).getTime(), next(3, at(2026, 1, 31), dayStart(2026, 3, 1)));
        // Type 2: a start on the 14th, looked for from the 15th, comes back on the 21st, seven
        // days on.
        assertEquals(at(2026, 12, 21).getTime(), next(2, at(2026, 12, 14), dayStart(2026, 12, 15)));
        // 2026-12-19 is a Saturday: working days go on on Monday, weekends stay on the Saturday
        assertEquals(at(2026, 12, 21).getTime(), next(5, at(2026, 12, 14), dayStart(2026, 12, 19)));
        // Type 6: from the 15th, the same start's next occurrence is the Saturday the 19th.
        assertEquals(at(2026, 12, 19).getTime(), next(6, at(2026, 12, 14), dayStart(2026, 12, 15)));
        // a one-time event that has passed, and a repeating one past its end, have none
        assertEquals(-1, next(0, at(2026, 12, 14), dayStart(2026, 12, 15)));
        // A type 0 event still ahead is returned as its start time.
        assertEquals(at(2026, 12, 20).getTime(), next(0, at(2026, 12, 20), dayStart(2026, 12, 15)));
        Event daily = new Event().setStartTime(at(2026, 12, 1)).setRepeatType(1).setEndTime(at(2026, 12, 10));
        // Type 1 ends on the 10th, so from the 11th there is nothing, although a daily run would
        // otherwise continue.
        assertEquals(-1, EventLoadHelper.nextOccurrence(daily, dayStart(2026, 12, 11)));
    }
}
