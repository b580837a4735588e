/*
 * Checks that events saved through EventDao come back filtered by type and ordered by start time,
 * and that SchemaPresenter turns them into the month view's marked days. A second test walks
 * SchemaPresenter.occursOn through each repeat code. openDatabase must run before any save, so
 * JUnit's @Before opens LitePal for every test. The helpers build Calendar values from cleared
 * fields, so a given date always yields the same instant.
 */
package com.alvonix.calendar.module.base.mvp.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvonix.calendar.data.Event;
import com.alvonix.calendar.data.repository.EventDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The month view's marks: events saved over LitePal, found again by type, and the days their
 * repeat rules put them on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventMarksTest {

    @Before
    public void openDatabase() {
        // as App.onCreate does in the main process
        LitePal.initialize(RuntimeEnvironment.getApplication());
    }

    /**
     * The month argument is 1-based, so it is lowered by one for Calendar's 0-based months.
     * clear() drops the current time's seconds and milliseconds, so equal arguments give equal
     * Dates. The 9:30 time puts a start inside its day, not on the midnight boundary.
     */
    private static Date date(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 9, 30);
        return c.getTime();
    }

    /**
     * This is midnight of the given day, the form the marked-day checks and occursOn are given.
     */
    private static Calendar day(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    /**
     * The setters are chained, so each of them returns the same Event.
     */
    private static Event event(int type, String title, Date start, int repeat) {
        return new Event().setEventType(type).setTitle(title).setStartTime(start).setRepeatType(repeat);
    }

    @Test
    public void savedEventsAreFoundByTypeAndMarkTheirDays() {
        // The repeat code 2 on a Monday is what produces the weekly marks checked below.
        assertTrue(EventDao.save(event(1, "周会", date(2026, 12, 14), 2)));
        assertTrue(EventDao.save(event(0, "牙医", date(2026, 12, 10), 0)));
        assertTrue(EventDao.save(event(6, "短信航班", date(2026, 12, 11), 0)));

        List<Event> marked = EventDao.findEventsByTypes(SchemaPresenter.MARKED_EVENT_TYPES);
        // Only two of the three saved rows come back, so type 6 is not among
        // SchemaPresenter.MARKED_EVENT_TYPES while types 0 and 1 are.
        assertEquals(2, marked.size());
        // in start time order
        assertEquals("牙医", marked.get(0).getTitle());
        assertEquals("周会", marked.get(1).getTitle());
        // The type-6 row is still stored; it is only left out of the marked types.
        assertEquals(1, EventDao.findEventsByTypes(6).size());

        // These are December 7 to 31. The result keys are yyyyMMdd strings in day order, and only
        // days inside this list can appear: the one-off on the 10th plus the weekly event on the
        // 14th, 21st and 28th.
        List<Calendar> days = new ArrayList<>();
        for (int d = 7; d <= 31; d++) {
            days.add(day(2026, 12, d));
        }
        // the SMS event (type 6) on the 11th marks nothing; the weekly meeting every Monday from the 14th
        assertEquals(Arrays.asList("20261210", "20261214", "20261221", "20261228"),
                SchemaPresenter.findMarkedDays(marked, days));
    }

    @Test
    public void repeatRulesPutEventsOnTheirDays() {
        // 2026-12-14 is a Monday
        Event once = event(0, "", date(2026, 12, 14), 0);
        // With repeat 0 and no end time, the event covers only its start day.
        assertTrue(SchemaPresenter.occursOn(once, day(2026, 12, 14)));
        assertFalse(SchemaPresenter.occursOn(once, day(2026, 12, 15)));
        // setEndTime2 stretches the one-off to the 16th inclusive. The 17th is after it and the
        // 13th is before its start, so both stay unmarked.
        once.setEndTime2(date(2026, 12, 16));
        assertTrue(SchemaPresenter.occursOn(once, day(2026, 12, 16)));
        assertFalse(SchemaPresenter.occursOn(once, day(2026, 12, 17)));
        assertFalse(SchemaPresenter.occursOn(once, day(2026, 12, 13)));

        // The monthly event starts on January 31. It matches March 31 but not February 28, so a
        // month without that day is skipped rather than moved to its last day.
        Event monthly = event(0, "", date(2026, 1, 31), 3);
        assertTrue(SchemaPresenter.occursOn(monthly, day(2026, 3, 31)));
        assertFalse(SchemaPresenter.occursOn(monthly, day(2026, 2, 28)));

        // The yearly event matches the same month and day two years later, and does not match
        // another month's 14th.
        Event yearly = event(0, "", date(2024, 12, 14), 4);
        assertTrue(SchemaPresenter.occursOn(yearly, day(2026, 12, 14)));
        assertFalse(SchemaPresenter.occursOn(yearly, day(2026, 11, 14)));

        // Code 5 marks Friday the 18th but not Saturday the 19th. Code 6 below marks Sunday the
        // 20th but not Monday the 21st.
        Event workdays = event(0, "", date(2026, 12, 14), 5);
        assertTrue(SchemaPresenter.occursOn(workdays, day(2026, 12, 18)));
        assertFalse(SchemaPresenter.occursOn(workdays, day(2026, 12, 19)));
        Event weekends = event(0, "", date(2026, 12, 14), 6);
        assertTrue(SchemaPresenter.occursOn(weekends, day(2026, 12, 20)));
        assertFalse(SchemaPresenter.occursOn(weekends, day(2026, 12, 21)));

        // a repeating event stops after its end, across a year's turn too
        Event daily = event(0, "", date(2026, 12, 30), 1).setEndTime(date(2027, 1, 2));
        // The event runs daily from December 30. Its end day, January 2, is included; the day
        // after the end and the day before the start are not.
        assertTrue(SchemaPresenter.occursOn(daily, day(2027, 1, 2)));
        assertFalse(SchemaPresenter.occursOn(daily, day(2027, 1, 3)));
        assertFalse(SchemaPresenter.occursOn(daily, day(2026, 12, 29)));
    }
}
