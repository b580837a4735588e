/*
 * Checks TimeUtils' two formatters. Time turns a publish time into a relative label, or a
 * month-day date once it is old. getFormatTime turns a millisecond span into an
 * hours:minutes:seconds countdown.
 */
package com.android.newsflow.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The publish times of the news list and the countdown of the topic PK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeUtilsTest {

    /**
     * All spans here are in milliseconds, which is the unit both TimeUtils methods take.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    @Test
    public void publishTimesFallInTheirBuckets() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        assertEquals("刚刚", TimeUtils.Time(now - 20 * 1000L, context));
        // Each offset adds a little past the whole count (10 seconds, a minute, an hour). The
        // result then lands inside the named bucket even if the clock moves between now and the
        // call.
        assertEquals("5分钟前", TimeUtils.Time(now - 5 * MINUTE - 10 * 1000L, context));
        assertEquals("3小时前", TimeUtils.Time(now - 3 * HOUR - MINUTE, context));
        assertEquals("2天前", TimeUtils.Time(now - 2 * DAY - HOUR, context));
        long old = now - 10 * DAY;
        // Ten days back falls past the relative buckets, so the label is the plain month-day date.
        assertEquals(TimeUtils.getFormatDate(old, "MM-dd"), TimeUtils.Time(old, context));
    }

    @Test
    public void countdownShowsHoursMinutesSeconds() {
        // Leftover milliseconds are dropped, not rounded. For example, 1 h 2 m 3 s plus 999 ms
        // shows 01:02:03, and 999 ms alone shows zero.
        assertEquals("01:02:03", TimeUtils.getFormatTime(HOUR + 2 * MINUTE + 3 * 1000L + 999));
        assertEquals("00:00:00", TimeUtils.getFormatTime(999));
        // The gap between the two times get23Times and get12Times return must be exactly eleven
        // hours.
        assertEquals("11:00:00", TimeUtils.getFormatTime(TimeUtils.get23Times() - TimeUtils.get12Times()));
    }
}
