/*
 * Gregorian leap-year rule, with year & 3 testing divisibility by 4: 2000 gives 366 days, 1900
 * gives 365.
 */
package com.letv.shared.widget.picker.datetime;

public class DateTimeUtil {
    public static boolean isLeap(int year) {
        return (year & 3) == 0 && (year % 100 != 0 || year % 400 == 0);
    }

    public static int dayCountOfYear(int year) {
        return isLeap(year) ? 366 : 365;
    }
}
