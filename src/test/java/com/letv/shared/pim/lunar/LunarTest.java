/*
 * Checks a Lunar instance and the static LunarCalendar conversions against known dates. setDate
 * fills the instance's fields, and the getters read them back as numbers (getmYear, getmMonth,
 * getmDay, getmLeap) and as month and day text. Every read follows its own set call, so fields
 * left by an earlier date never reach an assertion. The round-trip loop ties solarToLunar to
 * lunarToSolar, so a fault in either shows up as a day that does not come back to itself.
 */
package com.letv.shared.pim.lunar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.letv.shared.widget.picker.LunarCalendar;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** Solar and lunar dates both ways, leap months included, against dates of the published calendar. */
public class LunarTest {
    private final Lunar lunar = Lunar.getInstance(null);

    /**
     * Takes a 1-based month and shifts it for GregorianCalendar, whose months start at 0. For
     * example, set(2024, 2, 10) becomes GregorianCalendar(2024, 1, 10), which is 10 February 2024.
     */
    private void set(int year, int month, int day) {
        lunar.setDate(new GregorianCalendar(year, month - 1, day));
    }

    @Test
    public void newYearsAndFestivals() {
        set(2024, 2, 10);
        assertEquals(2024, lunar.getmYear());
        assertEquals(1, lunar.getmMonth());
        assertEquals(1, lunar.getmDay());
        assertEquals("正月", lunar.getMonth());
        assertEquals("初一", lunar.getDay());

        set(2025, 10, 6); // mid-autumn
        assertEquals(8, lunar.getmMonth());
        assertEquals(15, lunar.getmDay());
        assertEquals("十五", lunar.getDay());

        set(2024, 2, 9); // the last day of the year before
        assertEquals(2023, lunar.getmYear());
        assertEquals(12, lunar.getmMonth());
        assertEquals(30, lunar.getmDay());
        assertEquals("腊月", lunar.getMonth());
        assertEquals("三十", lunar.getDay());
    }

    @Test
    public void leapMonths() {
        // leapMonth gives the number of the month repeated as a leap month, or 0 when the year has
        // none, as 2024 shows; leapDays is also 0 for that year.
        assertEquals(2, lunar.leapMonth(2023));
        assertEquals(6, lunar.leapMonth(2025));
        assertEquals(0, lunar.leapMonth(2024));
        assertEquals(0, lunar.leapDays(2024));

        set(2023, 3, 22);
        // 22 March 2023 opens the leap copy of the second month: the flag is set while getmMonth
        // still gives 2, and only the month text carries the leap prefix.
        assertTrue(lunar.getmLeap());
        assertEquals(2, lunar.getmMonth());
        assertEquals(1, lunar.getmDay());
        assertEquals("闰二月", lunar.getMonth());
        assertEquals(2, lunar.getmLeapMonth());

        set(2023, 3, 21); // the last day of the month before the leap one
        assertFalse(lunar.getmLeap());
        assertEquals(2, lunar.getmMonth());

        set(2023, 4, 20); // the month after the leap one
        assertFalse(lunar.getmLeap());
        assertEquals(3, lunar.getmMonth());
        assertEquals(1, lunar.getmDay());
    }

    @Test
    public void solarToLunarAndBack() {
        // The result holds year, month, day, a 1 or 0 leap flag, and a fifth entry that is 2 in
        // both rows, matching leapMonth(2023). The two rows differ only by the flag, because the
        // same lunar date falls in both the ordinary and the leap second month.
        assertArrayEquals(new int[]{2023, 2, 1, 1, 2}, LunarCalendar.solarToLunar(2023, 3, 22));
        assertArrayEquals(new int[]{2023, 2, 1, 0, 2}, LunarCalendar.solarToLunar(2023, 2, 20));
        assertArrayEquals(new int[]{2023, 3, 22}, LunarCalendar.lunarToSolar(2023, 2, 1, true));
        assertArrayEquals(new int[]{2023, 2, 20}, LunarCalendar.lunarToSolar(2023, 2, 1, false));
        assertArrayEquals(new int[]{2023, 4, 20}, LunarCalendar.lunarToSolar(2023, 3, 1, false));
        assertArrayEquals(new int[]{2024, 2, 10}, LunarCalendar.lunarToSolar(2024, 1, 1, false));

        // every day of two years goes there and back to itself
        Calendar day = new GregorianCalendar(2023, Calendar.JANUARY, 1);
        // 730 days from 1 January 2023 run to 30 December 2024, since 2024 has 366 days. The range
        // takes in the 2023 leap month and the lunar new year of 10 February 2024.
        for (int i = 0; i < 730; i++) {
            int y = day.get(Calendar.YEAR), m = day.get(Calendar.MONTH) + 1, d = day.get(Calendar.DAY_OF_MONTH);
            int[] l = LunarCalendar.solarToLunar(y, m, d);
            assertArrayEquals(y + "-" + m + "-" + d, new int[]{y, m, d},
                    LunarCalendar.lunarToSolar(l[0], l[1], l[2], l[3] == 1));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Test
    public void bigMonths() {
        set(2024, 2, 9); // 腊月 of 2023 has 30 days
        // The argument is the month text followed by the day text, as getMonth and getDay gave
        // them for this same date in newYearsAndFestivals.
        assertTrue(lunar.isBigMonth("腊月三十"));
        assertEquals(30, lunar.monthDays(2023, 12));
    }
}
