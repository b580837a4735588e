/*
 * Time helpers on the default time zone and system clock: current hour, a same-day test, a
 * thirty-minute window, formatting with Locale.CHINA, and a day-count window ending now.
 */
package com.vallavan.lib.leto.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static final long THIRTY_MINUTES = 30 * 60 * 1000L;

    /** The hour of the day now, "0".."23". */
    public static String getHour() {
        return String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    /** Whether two times (ms, as text) fall on the same local day; false for bad text. */
    public static boolean isSameDay(String millis1, String millis2) {
        try {
            Calendar a = Calendar.getInstance();
            a.setTimeInMillis(Long.parseLong(millis1));
            Calendar b = Calendar.getInstance();
            b.setTimeInMillis(Long.parseLong(millis2));
            // Year and day-of-year are compared in the local zone, so two times a minute apart
            // across midnight give false.
            return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                    && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Whether the later time is less than thirty minutes after the earlier one (ms). */
    public static boolean isThirtyBetween(long earlier, long later) {
        long diff = later - earlier;
        // A later time before the earlier one gives a negative diff and so false. Exactly 30
        // minutes (1,800,000 ms) is already outside.
        return diff >= 0 && diff < THIRTY_MINUTES;
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
    /** Whether now is still within the given days after the time (ms). */
    public static boolean isOnTime(long time, int days) {
        long diff = System.currentTimeMillis() - time;
        // The 24L makes the product long, so large day counts do not overflow int; e.g. 7 days is
        // 604,800,000 ms. A time in the future gives false.
        return diff >= 0 && diff < days * 24L * 60 * 60 * 1000;
    }
}
