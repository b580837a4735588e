/*
 * Converts between Gregorian dates and lunar dates through one shared Lunar instance. solarToLunar
 * sets that instance's date under its lock and reads the fields back. lunarToSolar only asks it
 * for the lengths of years, months and leap months. It counts the days from the start of
 * Lunar.MIN_YEAR and adds them to 31 January 1900.
 */
package com.letv.shared.widget.picker;

import com.letv.shared.pim.lunar.Lunar;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Turns solar dates into lunar ones and back, for the date wheels. Months are 1-based both ways.
 */
public class LunarCalendar {
    /**
     * Shared by both methods; solarToLunar sets its date and then reads fields, so it holds the
     * lock across both steps.
     */
    private static final Lunar LUNAR = Lunar.getInstance(null);

    /**
     * @return {lunar year, lunar month (1-12), lunar day, 1 if the month is the leap month else 0,
     *         the leap month of the lunar year (0 if none)}
     */
    public static int[] solarToLunar(int year, int month, int day) {
        // GregorianCalendar months are 0-based, hence month - 1.
        Calendar calendar = new GregorianCalendar(year, month - 1, day);
        synchronized (LUNAR) {
            LUNAR.setDate(calendar);
            return new int[]{LUNAR.getmYear(), LUNAR.getmMonth(), LUNAR.getmDay(),
                    LUNAR.getmLeap() ? 1 : 0, LUNAR.getmLeapMonth()};
        }
    }

    /**
     * @param isLeap whether the month meant is the leap month of that number
     * @return {solar year, solar month (1-12), solar day}
     */
    public static int[] lunarToSolar(int year, int month, int day, boolean isLeap) {
        long offset = 0;
        for (int y = Lunar.MIN_YEAR; y < year; y++) {
            offset += LUNAR.yearDays(y);
        }
        int leapMonth = LUNAR.leapMonth(year);
        // Adds every month before the wanted one, with the leap month's days right after the month
        // of its number. For example, with leap month 4 and month 6 the loop adds months 1 to 5
        // and the leap 4.
        for (int m = 1; m < month; m++) {
            offset += LUNAR.monthDays(year, m);
            if (m == leapMonth) {
                offset += LUNAR.leapDays(year);
            }
        }
        // The leap month follows the ordinary month of its number, so asking for it adds that
        // ordinary month first. isLeap on a month that is not the leap month changes nothing.
        if (isLeap && month == leapMonth) {
            offset += LUNAR.monthDays(year, month);
        }
        offset += day - 1;
        // Day zero of the count: year Lunar.MIN_YEAR, month 1, day 1 gives offset 0 and so 31
        // January 1900.
        Calendar calendar = new GregorianCalendar(1900, Calendar.JANUARY, 31);
        calendar.add(Calendar.DAY_OF_MONTH, (int) offset);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)};
    }
}
