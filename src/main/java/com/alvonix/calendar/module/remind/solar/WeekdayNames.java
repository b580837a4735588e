/*
 * A single shared table serves both the bare day character and the full name with the 星期 prefix.
 */
package com.alvonix.calendar.module.remind.solar;

/**
 * Weekday names by index, 0 for Sunday to 6 for Saturday (Calendar.DAY_OF_WEEK - 1).
 */
public class WeekdayNames {

    private static final String[] SHORT_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * The bare day character, for texts like "周一".
     */
    public static String getWeekdayName(int index) {
        // The index is reduced mod 7, so 7 gives 日 and 8 gives 一, that is Sunday and Monday.
        return SHORT_NAMES[index % 7];
    }

    /**
     * The full name, for example "星期一".
     */
    public static String getName(int index) {
        return "星期" + SHORT_NAMES[index % 7];
    }
}
