/*
 * Turns epoch milliseconds into display text and builds fixed clock times for today. Time picks a
 * relative phrase by comparing age against the MINUTE, HOUR and DAY constants, falling back to
 * getFormatDate. get12Times and get23Times share getTodayTime. All of them follow the device's
 * default time zone, and the dates also follow its locale.
 */
package com.android.newsflow.util;

import android.content.Context;

import com.android.newsflowcore.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the news list and of the topic PK countdown.
 */
public class TimeUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * How long ago a news item was published: just now, minutes, hours, days, then its date.
     */
    public static String Time(long time, Context context) {
        // A time in the future gives a negative interval, which falls into the first branch and
        // shows as just now.
        long interval = System.currentTimeMillis() - time;
        if (interval < MINUTE) {
            return context.getString(R.string.news_flow_time_just_now);
        } else if (interval < HOUR) {
            return context.getString(R.string.news_flow_time_minutes_ago, (int) (interval / MINUTE));
        } else if (interval < DAY) {
            // Counts are truncated: 90 minutes ago is 5,400,000 ms, and dividing by HOUR
            // (3,600,000) gives 1 hour.
            return context.getString(R.string.news_flow_time_hours_ago, (int) (interval / HOUR));
        } else if (interval < 3 * DAY) {
            return context.getString(R.string.news_flow_time_days_ago, (int) (interval / DAY));
        }
        // From three full days on, only month and day show, with no year.
        return getFormatDate(time, "MM-dd");
    }

    private static long getTodayTime(int hour) {
        // The other fields keep today's date, so the result is today at that hour and may already
        // have passed; callers compare it with the current time themselves.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Today at 23:00, when the topic PK draws.
     */
    public static long get23Times() {
        return getTodayTime(23);
    }

    /**
     * Today at 12:00, when the topic PK opens.
     */
    public static long get12Times() {
        return getTodayTime(12);
    }

    /**
     * A countdown as HH:mm:ss.
     */
    public static String getFormatTime(long millis) {
        // Example: 3,725,000 ms is 3725 s, which prints as 01:02:05. Hours do not wrap at 24, so
        // 100 hours prints as "100". Locale.US keeps the digits ASCII.
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    public static String getFormatDate(long time, String pattern) {
        // A new formatter is built on every call because SimpleDateFormat is not thread-safe, so
        // no instance is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
