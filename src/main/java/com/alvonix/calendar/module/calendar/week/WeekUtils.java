/*
 * Compares two Calendar values by year and day of year only, so any two moments inside one
 * calendar day match, whatever their time of day.
 */
package com.alvonix.calendar.module.calendar.week;

import java.util.Calendar;

/**
 * Day comparisons of the week view.
 */
public class WeekUtils {

    /**
     * Whether two times fall on the same calendar day.
     */
    public static boolean isSameDay(Calendar dayOne, Calendar dayTwo) {
        return dayOne.get(Calendar.YEAR) == dayTwo.get(Calendar.YEAR)
                && dayOne.get(Calendar.DAY_OF_YEAR) == dayTwo.get(Calendar.DAY_OF_YEAR);
    }
}
