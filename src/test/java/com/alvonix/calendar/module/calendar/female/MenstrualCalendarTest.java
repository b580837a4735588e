/*
 * Writes a five-day period starting November 1 and a 28-day cycle to SharedPrefs, then runs
 * setupMenstrual and waits on a latch for its callback. It then reads day tags back through
 * getDayInfo and getNextBegin. The default time zone is pinned to Asia/Shanghai before each test.
 * After each test the zone is restored and the static menstrualRecords list is cleared, because
 * both are process-wide state that would leak between tests.
 */
package com.alvonix.calendar.module.calendar.female;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvonix.calendar.bean.MenstrualInfo;
import com.alvonix.calendar.util.SharedPrefs;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.alvonix.calendar.ShadowSignedPackageManager;

/**
 * The female calendar: the period set up from the user's settings, and the stages it predicts
 * for the days after it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSignedPackageManager.class)
public class MenstrualCalendarTest {

    /**
     * The JVM default zone captured before the test, so restore can put it back.
     */
    private TimeZone zone;

    @Before
    public void chinaTime() {
        zone = TimeZone.getDefault();
        // day() builds midnights in the default zone, so pinning it keeps the expected millisecond
        // values the same on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restore() {
        // menstrualRecords is static, so records set up by one test would otherwise still be there
        // in the next.
        MenstrualCalendar.menstrualRecords.clear();
        TimeZone.setDefault(zone);
    }

    /**
     * Returns local midnight of the date in the default zone. The month is 1-based here and
     * shifted to Calendar's 0-based month, and clear() zeroes the time-of-day fields that
     * getInstance fills from now.
     */
    private static long day(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    private static int tag(int year, int month, int day) {
        return MenstrualCalendar.getDayInfo(day(year, month, day)).tag;
    }

    @Test
    public void theSetUpPeriodPredictsTheNextPeriodAndOvulation() throws Exception {
        // The stored start is 9:00 on November 1. The record's begin time is then asserted to be
        // that day's midnight, so setup must round the stored time down to the day.
        SharedPrefs.put("menstrual_time", day(2026, 11, 1) + 9 * 3600000L);
        SharedPrefs.put("menstrual_period", 5);
        SharedPrefs.put("menstrual_circle", 28);
        CountDownLatch done = new CountDownLatch(1);
        // Setup reports completion only through the callback. The latch makes the test wait up to
        // ten seconds and fail if the callback never fires.
        MenstrualCalendar.setupMenstrual(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));

        assertEquals(1, MenstrualCalendar.menstrualRecords.size());
        assertEquals(day(2026, 11, 1), MenstrualCalendar.menstrualRecords.get(0).beginTime);
        assertTrue(SharedPrefs.getBoolean("menstrual_setting_over", false));

        assertEquals(MenstrualCalendar.TAG_UNTRACKED, tag(2026, 10, 31));
        MenstrualInfo first = MenstrualCalendar.getDayInfo(day(2026, 11, 1));
        assertEquals(MenstrualCalendar.TAG_PERIOD_BEGIN, first.tag);
        // Nov 1 plus the 28-day cycle gives Nov 29.
        assertEquals(day(2026, 11, 29), first.nextBegin);
        assertEquals(MenstrualCalendar.TAG_PERIOD, tag(2026, 11, 5));
        // Five period days cover Nov 1 to Nov 5, so Nov 6 is the first day after them.
        assertEquals(MenstrualCalendar.TAG_SAFE, tag(2026, 11, 6));
        assertEquals(MenstrualCalendar.TAG_SAFE, tag(2026, 11, 9));
        // ovulation 14 days before the next period, fertile from 5 days before to 4 after
        assertEquals(MenstrualCalendar.TAG_FERTILE, tag(2026, 11, 10));
        // Nov 29 minus 14 days is Nov 15, which puts the fertile window at Nov 10 through Nov 19.
        assertEquals(MenstrualCalendar.TAG_OVULATION, tag(2026, 11, 15));
        assertEquals(MenstrualCalendar.TAG_FERTILE, tag(2026, 11, 19));
        assertEquals(MenstrualCalendar.TAG_SAFE, tag(2026, 11, 20));
        // the predicted period, a cycle on, lasts the set period length
        MenstrualInfo next = MenstrualCalendar.getDayInfo(day(2026, 11, 29));
        assertEquals(MenstrualCalendar.TAG_PREDICTED, next.tag);
        // daysOfCycle counts from 1 on the first day of a cycle.
        assertEquals(1, next.daysOfCycle);
        assertEquals(MenstrualCalendar.TAG_PREDICTED, tag(2026, 12, 3));
        assertEquals(MenstrualCalendar.TAG_SAFE, tag(2026, 12, 4));
        assertEquals(day(2026, 11, 29), MenstrualCalendar.getNextBegin(day(2026, 11, 10)));
        // Asked from Nov 29 itself, the answer is a further 28 days on, Dec 27, so a begin day
        // never returns itself as its next begin.
        assertEquals(day(2026, 12, 27), MenstrualCalendar.getNextBegin(day(2026, 11, 29)));
        assertFalse(MenstrualCalendar.isOnOrAfterPregnancy(day(2026, 10, 31)));
    }
}
