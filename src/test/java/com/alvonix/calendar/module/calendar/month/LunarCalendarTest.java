/*
 * Checks the static CalendarUtil and SolarTermUtil against fixed dates. It covers solar-to-lunar
 * conversion both ways, leap-month detection, the lower bound of the lookup table, the texts and
 * festivals set on an MCalendar cell, a year's solar terms, the year's stem-branch name and
 * animal, and week and month-grid arithmetic. A lunar date is an array of year, month, day and a
 * leap flag of 1 or 0.
 */
package com.alvonix.calendar.module.calendar.month;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

/**
 * The lunar calendar and the solar terms the month cells show, against known dates.
 */
public class LunarCalendarTest {

    @Test
    public void springFestivalsFallOnTheFirstDayOfTheFirstMonth() {
        // Each row is the solar year, month and day of a Spring Festival. The same rows are
        // compared with lunarToSolar's output, so that method returns a three-element year, month,
        // day array.
        int[][] days = {{1985, 2, 20}, {2000, 2, 5}, {2020, 1, 25}, {2023, 1, 22}, {2024, 2, 10}, {2025, 1, 29}, {2026, 2, 17}};
        for (int[] day : days) {
            int[] lunar = CalendarUtil.solarToLunar(day[0], day[1], day[2]);
            // The lunar year equals the solar year here because every date falls on the lunar new
            // year itself.
            assertArrayEquals(new int[]{day[0], 1, 1, 0}, lunar);
            // and back
            assertArrayEquals(day, CalendarUtil.lunarToSolar(day[0], 1, 1, false));
        }
    }

    @Test
    public void leapMonthsAreFoundAndCounted() {
        // 2023 has a leap second month from March 22, 2033 a leap eleventh month
        assertArrayEquals(new int[]{2023, 2, 1, 1}, CalendarUtil.solarToLunar(2023, 3, 22));
        // March 21 is day 30 of the ordinary second month, and the leap second month starts the
        // next day.
        assertArrayEquals(new int[]{2023, 2, 30, 0}, CalendarUtil.solarToLunar(2023, 3, 21));
        assertArrayEquals(new int[]{2033, 11, 1, 1}, CalendarUtil.solarToLunar(2033, 12, 22));
        assertEquals(2, CalendarUtil.getLeapMonth(2023));
        // True for 2023 and false for 2024, although 2024 has a Gregorian leap day. isLeapYear
        // therefore reports whether the year has a lunar leap month.
        assertTrue(CalendarUtil.isLeapYear(2023));
        assertFalse(CalendarUtil.isLeapYear(2024));
        assertArrayEquals(new int[]{2023, 3, 22}, CalendarUtil.lunarToSolar(2023, 2, 1, true));
        // a year with a leap month has 13 months, 383 to 385 days
        int days = CalendarUtil.getLunarYearDays(2023);
        assertTrue(days >= 383 && days <= 385);
    }

    @Test
    public void datesOutsideTheTableHaveNoLunarDate() {
        // January 30, 1900 lies before the first date the table covers and gives null. January 31,
        // 1900 maps to lunar 1900-1-1, which is the table's first day.
        assertNull(CalendarUtil.solarToLunar(1900, 1, 30));
        assertArrayEquals(new int[]{1900, 1, 1, 0}, CalendarUtil.solarToLunar(1900, 1, 31));
    }

    @Test
    public void cellsCarryLunarTextFestivalsAndSolarTerms() {
        // cell leaves setupLunarCalendar to fill the lunar fields from the solar date. On the
        // first day of a lunar month, getLunar gives the month's name instead of the day.
        MCalendar newYear = cell(2024, 2, 10);
        assertEquals("正月", newYear.getLunar());
        assertEquals("春节", newYear.getTraditionFestival());
        MCalendar eve = cell(2024, 2, 9);
        assertEquals("除夕", eve.getTraditionFestival());
        // On other days getLunar gives the day's text, here the 30th, the last day of the lunar
        // year.
        assertEquals("三十", eve.getLunar());
        MCalendar midAutumn = cell(2024, 9, 17);
        assertEquals("中秋节", midAutumn.getTraditionFestival());
        assertEquals("十五", midAutumn.getLunar());
        MCalendar national = cell(2024, 10, 1);
        assertEquals("国庆节", national.getGregorianFestival());
        MCalendar winter = cell(2024, 12, 21);
        assertEquals("冬至", winter.getSolarTerm());
        // December 21, 2024 is a Saturday.
        assertTrue(winter.isWeekend());
    }

    @Test
    public void solarTermsOfAYearAreComputedFromTheSun() {
        // Keys are yyyyMMdd date strings and values are term names, with 24 terms in one year.
        Map<String, String> terms = SolarTermUtil.getSolarTermsByYear(2024);
        assertEquals(24, terms.size());
        assertEquals("立春", terms.get("20240204"));
        assertEquals("春分", terms.get("20240320"));
        assertEquals("清明", terms.get("20240404"));
        assertEquals("夏至", terms.get("20240621"));
        assertEquals("秋分", terms.get("20240922"));
        Map<String, String> terms2025 = SolarTermUtil.getSolarTermsByYear(2025);
        assertEquals("立春", terms2025.get("20250203"));
        // The January terms belong to the same calendar year's map, not to the previous year's.
        assertEquals("小寒", terms2025.get("20250105"));
        // February 4, 2025 is the day after that year's start-of-spring term, so no term is found
        // for it.
        assertNull(SolarTermUtil.getSolarTerm(2025, 2, 4));
    }

    @Test
    public void ganZhiAndAnimalFollowTheLunarYear() {
        assertEquals("甲辰", CalendarUtil.getGanZhiYear(2024));
        assertEquals("龙", CalendarUtil.getAnimal(2024));
        assertEquals("庚子", CalendarUtil.getGanZhiYear(2020));
        assertEquals("鼠", CalendarUtil.getAnimal(2020));
    }

    @Test
    public void weekNumbersAndMonthGridsFollowTheWeekStart() {
        // 2024-01-01 is a Monday: with Monday weeks it opens week 1; with Sunday weeks too
        assertEquals(1, CalendarUtil.getWeekNumber(2024, 1, 1, java.util.Calendar.MONDAY));
        // January 8 is the second Monday.
        assertEquals(2, CalendarUtil.getWeekNumber(2024, 1, 8, java.util.Calendar.MONDAY));
        // With Sunday-first weeks, January 1 to 6 form week 1, so Sunday January 7 opens week 2.
        assertEquals(2, CalendarUtil.getWeekNumber(2024, 1, 7, java.util.Calendar.SUNDAY));
        // January 2024 begins on a Monday, so a Sunday-first grid needs one leading cell and a
        // Monday-first grid needs none.
        assertEquals(1, CalendarUtil.getMonthViewStartDiff(2024, 1, java.util.Calendar.SUNDAY));
        assertEquals(0, CalendarUtil.getMonthViewStartDiff(2024, 1, java.util.Calendar.MONDAY));
        assertEquals(29, CalendarUtil.getMonthDaysCount(2024, 2));
        // 2100 is divisible by 100 but not by 400, so its February has 28 days.
        assertEquals(28, CalendarUtil.getMonthDaysCount(2100, 2));
    }

    private static MCalendar cell(int year, int month, int day) {
        MCalendar calendar = new MCalendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        CalendarUtil.setupLunarCalendar(calendar);
        return calendar;
    }
}
