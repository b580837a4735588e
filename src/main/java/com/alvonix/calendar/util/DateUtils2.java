/*
 * Computes times relative to the current day and formats or parses millisecond timestamps, all
 * with java.util.Calendar and SimpleDateFormat in the device's default time zone and locale.
 * getTimestamp builds an absolute time from a day offset and a clock time. daysUntil and
 * daysFromToday compare calendar days by moving both sides to midnight through startOfDay. The
 * format and parse methods create a new formatter on every call, so no formatter is shared between
 * threads.
 */
package com.alvonix.calendar.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day counts and timestamps relative to today.
 */
public class DateUtils2 {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private DateUtils2() {
    }

    /** The time of day hour:minute:second on the day dayOffset days from today, in millis. */
    public static long getTimestamp(int dayOffset, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        // The offset is added before the clock fields are set, and Calendar carries it across
        // month and year ends: offset 1 on 31 December gives 1 January of the next year.
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getTimeOfDay(int dayOffset, int hour, int minute, int second) {
        return getTimestamp(dayOffset, hour, minute, second);
    }

    /** Whole days from the start of today to the start of the given day; negative once past. */
    public static int daysUntil(Calendar calendar) {
        Calendar today = startOfDay(Calendar.getInstance());
        // Cloned because startOfDay changes the calendar it is given, so the caller's calendar
        // keeps its time.
        Calendar day = startOfDay((Calendar) calendar.clone());
        long diff = day.getTimeInMillis() - today.getTimeInMillis();
        // Rounding rather than truncating absorbs days of 23 or 25 hours: a 23-hour gap gives
        // 0.958, which rounds to 1.
        return (int) Math.round(diff / (double) DAY_MILLIS);
    }

    /** Whole days between today and the given day, counted forward or back. */
    public static long daysFromToday(Calendar calendar) {
        return Math.abs(daysUntil(calendar));
    }

    /** Millis from now to the given time, 0 once it has passed. */
    public static long getCountDownMillis(Calendar calendar) {
        return Math.max(0, calendar.getTimeInMillis() - System.currentTimeMillis());
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /** Millis of the text read with the given pattern, 0 when it cannot be read. */
    public static long parseTime(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    private static Calendar startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
