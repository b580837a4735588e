/*
 * A static layer for the date pickers over CalendarUtil and LunarMonthTable: it converts between
 * solar and lunar dates and writes both as Chinese text. The lunar formatters first turn the solar
 * date into a lunar array through solarToLunar. They then join the gan-zhi year name, the month
 * name (leap flag from element 3) and the day name. Several public methods only forward to
 * formatDate or formatLunarDate, so one format is reachable under several names.
 */
package com.alvonix.calendar.widget.picker;

import com.alvonix.calendar.module.calendar.month.CalendarUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Solar and lunar dates for the date pickers. Months are 1-based. The "Lunar" formatters take a
 * solar date and write the lunar date that falls on it, e.g. 2020-01-25 gives "庚子年正月初一".
 */
public class DatePickerUtils {

    /**
     * Static helpers only; no instances.
     */
    private DatePickerUtils() {
    }

    /** {lunar year, lunar month, lunar day, 1 when the month is the leap month else 0}. */
    public static int[] solarToLunar(int year, int month, int day) {
        int[] lunar = CalendarUtil.solarToLunar(year, month, day);
        // When CalendarUtil gives null, the solar numbers come back with leap 0, so the formatters
        // still get a four-element array to index.
        return lunar != null ? lunar : new int[]{year, month, day, 0};
    }

    /** {year, month, day} of the solar date of the lunar date. */
    public static int[] lunarToSolar(int lunarYear, int lunarMonth, int lunarDay, boolean leap) {
        return CalendarUtil.lunarToSolar(lunarYear, lunarMonth, lunarDay, leap);
    }

    public static int leapMonth(int lunarYear) {
        return LunarMonthTable.leapMonth(lunarYear);
    }

    // ---- solar ------------------------------------------------------------------------------

    /**
     * Turns the calendar to the month (0-based, as Calendar.MONTH) and keeps its day where that
     * month has it, else takes the 1st, so a 31st turned to April stays in April.
     */
    public static void setMonthKeepingDay(Calendar calendar, int month) {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Moving to day 1 first stops the month change from overflowing: 31 January set to
        // February would otherwise resolve into March.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month);
        // Example: from 31 March to month 3 (April), 31 exceeds April's 30, so the calendar rests
        // on 1 April; from 15 March it becomes 15 April.
        if (day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            calendar.set(Calendar.DAY_OF_MONTH, day);
        }
    }

    /** "2020年1月25日". */
    public static String formatDate(int year, int month, int day) {
        // The month here is 1-based, unlike setMonthKeepingDay; the locale only affects how the
        // digits are written.
        return String.format(Locale.getDefault(), "%d年%d月%d日", year, month, day);
    }

    public static String formatDateText(int year, int month, int day) {
        return formatDate(year, month, day);
    }

    public static String formatYearMonthDay(int year, int month, int day) {
        return formatDate(year, month, day);
    }

    /** The date of {year, month, day}. */
    public static String formatDateArray(int[] ymd) {
        // Needs at least three elements, in the order lunarToSolar returns.
        return formatDate(ymd[0], ymd[1], ymd[2]);
    }

    public static String formatDateTextArray(int[] ymd) {
        return formatDateArray(ymd);
    }

    // ---- lunar ------------------------------------------------------------------------------

    /** "正月初一" of the solar date. */
    public static String formatLunarMonthDay(int year, int month, int day) {
        int[] lunar = solarToLunar(year, month, day);
        // Element 3 equal to 1 picks the leap-month name.
        return LunarMonthTable.formatLunarMonth(lunar[1], lunar[3] == 1) + LunarMonthTable.formatLunarDay(lunar[2]);
    }

    /** "庚子年正月初一" of the solar date. */
    public static String formatLunarDate(int year, int month, int day) {
        int[] lunar = solarToLunar(year, month, day);
        // The gan-zhi name follows the lunar year, so a solar date before the lunar new year gets
        // the previous year's name.
        return CalendarUtil.getGanZhiYear(lunar[0]) + "年"
                + LunarMonthTable.formatLunarMonth(lunar[1], lunar[3] == 1) + LunarMonthTable.formatLunarDay(lunar[2]);
    }

    public static String formatLunarFullDate(int year, int month, int day) {
        return formatLunarDate(year, month, day);
    }

    public static String getLunarDate(int year, int month, int day) {
        return formatLunarDate(year, month, day);
    }

    public static String getLunarDateText(int year, int month, int day) {
        return formatLunarDate(year, month, day);
    }

    /** "庚子年正月初一 08:30". */
    public static String formatLunarDateTime(int year, int month, int day, int hour, int minute) {
        // Hour and minute are zero-padded to two digits, with the hour on the 24-hour clock.
        return formatLunarDate(year, month, day) + String.format(Locale.getDefault(), " %02d:%02d", hour, minute);
    }

    /** The lunar date and time of the moment. */
    public static String formatLunarDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is 0-based, hence the +1; the fields are read in the default time zone.
        return formatLunarDateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
    }

    public static String formatLunarDate(long time) {
        // time is milliseconds since the epoch, as Date(long) takes it.
        return formatLunarDate(new Date(time));
    }

    /** The lunar date of the moment, without the time. */
    public static String formatLunarDateShort(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Same fields as above minus the time, passed to the three-int formatLunarDate.
        return formatLunarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }
}
