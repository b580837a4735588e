/*
 * Builds the month range string that the almanac requests take from a single yyyy-MM-dd date. It
 * uses a US-locale formatter, so the digits and layout do not depend on the device language.
 */
package com.alvonix.calendar.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date ranges for the almanac requests.
 */
public class DateUtil {

    private static final String PATTERN = "yyyy-MM-dd";

    private DateUtil() {
    }

    /**
     * The first and the last day of the month of the date (yyyy-MM-dd), joined by a comma, e.g.
     * "2020-02-01,2020-02-29"; the date itself when it cannot be read.
     */
    public static String getBeginAndEndOfMonth(String date) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            return date;
        }
        // The first day is formatted before the calendar moves on. getActualMaximum then gives the
        // length of that month, so 2021-02-10 yields 2021-02-01,2021-02-28.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        String begin = format.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return begin + "," + format.format(calendar.getTime());
    }
}
