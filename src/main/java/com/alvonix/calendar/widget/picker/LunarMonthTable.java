/*
 * Static helpers that feed the date wheels: leap-month and month-length lookups forwarded to
 * CalendarUtil, and item-text lists for the solar and lunar year, month and day wheels. The lunar
 * month list has 13 entries in a leap year and 12 otherwise, so past the leap month a wheel
 * position is not the month number. Callers need leapMonth to map a position back to a month and
 * its leap flag.
 */
package com.alvonix.calendar.widget.picker;

import com.alvonix.calendar.module.calendar.month.CalendarUtil;

import java.util.ArrayList;

/**
 * The lunar year table as the date wheels need it: leap months, month lengths, and the item
 * texts of the year, month and day wheels. A lunar year's month list holds its leap month right
 * after the month of the same number.
 */
public class LunarMonthTable {

    /**
     * Static helpers only; no instances.
     */
    private LunarMonthTable() {
    }

    /** The leap month of the lunar year, 0 when it has none. */
    public static int leapMonth(int lunarYear) {
        return CalendarUtil.getLeapMonth(lunarYear);
    }

    /** The days of the leap month of the lunar year, 0 when it has none. */
    public static int leapDays(int lunarYear) {
        int leap = leapMonth(lunarYear);
        // The leap flag asks for the leap month's own length; the lookup is skipped when there is
        // no leap month, since 0 is no month.
        return leap == 0 ? 0 : CalendarUtil.getLunarMonthDays(lunarYear, leap, true);
    }

    /** The days (29 or 30) of the ordinary lunar month (1-12). */
    public static int monthDays(int lunarYear, int lunarMonth) {
        return CalendarUtil.getLunarMonthDays(lunarYear, lunarMonth, false);
    }

    public static String formatLunarMonth(int lunarMonth, boolean leap) {
        return CalendarUtil.getLunarMonthName(lunarMonth, leap);
    }

    public static String formatLunarDay(int lunarDay) {
        return CalendarUtil.getLunarDayName(lunarDay);
    }

    // ---- solar wheel items ------------------------------------------------------------------

    /** "2020年" for each year from start to end. */
    public static ArrayList<String> getYears(int startYear, int endYear) {
        ArrayList<String> list = new ArrayList<>();
        // Bounds are inclusive; a start past the end gives an empty list, as in the other list
        // builders.
        for (int year = startYear; year <= endYear; year++) {
            list.add(year + "年");
        }
        return list;
    }

    /** "3月" for each month from start to end. */
    public static ArrayList<String> getMonths(int startMonth, int endMonth) {
        ArrayList<String> list = new ArrayList<>();
        for (int month = startMonth; month <= endMonth; month++) {
            list.add(month + "月");
        }
        return list;
    }

    /** "5日" for each day from start to end. */
    public static ArrayList<String> getDays(int startDay, int endDay) {
        ArrayList<String> list = new ArrayList<>();
        for (int day = startDay; day <= endDay; day++) {
            list.add(day + "日");
        }
        return list;
    }

    // ---- lunar wheel items ------------------------------------------------------------------

    /** "2020庚子年" for each year from start to end. */
    public static ArrayList<String> getLunarYears(int startYear, int endYear) {
        ArrayList<String> list = new ArrayList<>();
        for (int year = startYear; year <= endYear; year++) {
            // The year number comes first, then its gan-zhi name.
            list.add(year + CalendarUtil.getGanZhiYear(year) + "年");
        }
        return list;
    }

    /** The month names of the lunar year, its leap month after the month it repeats. */
    public static ArrayList<String> getLunarMonths(int lunarYear) {
        ArrayList<String> list = new ArrayList<>();
        int leap = leapMonth(lunarYear);
        for (int month = 1; month <= 12; month++) {
            list.add(formatLunarMonth(month, false));
            // Example: leap month 4 gives 1, 2, 3, 4, leap 4, 5 … 12, thirteen items, so positions
            // from 5 on hold month position − 1.
            if (month == leap) {
                list.add(formatLunarMonth(month, true));
            }
        }
        return list;
    }

    /** "初一" to the name of the last day. */
    public static ArrayList<String> getLunarDays(int dayCount) {
        ArrayList<String> list = new ArrayList<>();
        // dayCount usually comes from monthDays or leapDays; 0 gives an empty list.
        for (int day = 1; day <= dayCount; day++) {
            list.add(formatLunarDay(day));
        }
        return list;
    }

}
