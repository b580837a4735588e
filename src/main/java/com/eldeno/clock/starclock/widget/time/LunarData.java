/*
 * Builds the string lists shown on the solar and lunar date wheels from string-array resources,
 * and answers lunar leap-month and month-length questions through one shared Lunar instance. The
 * solar helpers slice a fixed name array by 1-based inclusive bounds; getLunarMonths inserts a
 * leap entry, so its list can hold one more item than the array.
 */
package com.eldeno.clock.starclock.widget.time;

import android.content.res.Resources;

import com.eldeno.clock.starclock.R;
import com.eldeno.clock.starclock.StarClockApplication;
import com.letv.shared.pim.lunar.Lunar;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The item texts of the date wheels (solar and lunar) and the lunar month lengths they need.
 * Lunar months count from 1; a leap month follows the month of the same number.
 */
public class LunarData {
    private static final Lunar LUNAR = Lunar.getInstance(null);

    /**
     * Reads through the application's static context, so every list helper needs
     * StarClockApplication.sContext set before it is called.
     */
    private static Resources res() {
        return StarClockApplication.sContext.getResources();
    }

    /**
     * Both ends are included: 2020 to 2022 gives three items.
     */
    public static ArrayList<String> getYears(int startYear, int endYear) {
        ArrayList<String> years = new ArrayList<>();
        for (int y = startYear; y <= endYear; y++) {
            years.add(String.valueOf(y));
        }
        return years;
    }

    /**
     * Solar months min to max (1-based).
     */
    public static ArrayList<String> getMonths(int minMonth, int maxMonth) {
        String[] names = res().getStringArray(R.array.le_months);
        // subList(min - 1, max) turns 1-based inclusive bounds into Java's 0-based half-open
        // range: months 3 to 5 take indexes 2, 3 and 4.
        return new ArrayList<>(Arrays.asList(names).subList(minMonth - 1, maxMonth));
    }

    /**
     * Solar days min to max.
     */
    public static ArrayList<String> getDays(int minDay, int maxDay) {
        String[] names = res().getStringArray(R.array.le_days_31);
        return new ArrayList<>(Arrays.asList(names).subList(minDay - 1, maxDay));
    }

    /**
     * The twelve lunar months of the year with its leap month, if any, after the month it
     * repeats: a year with leap month 4 lists 正月..四月, 闰四月, 五月..腊月.
     */
    public static ArrayList<String> getLunarMonths(int year) {
        String[] names = res().getStringArray(R.array.le_lunar_months);
        ArrayList<String> months = new ArrayList<>(Arrays.asList(names));
        int leap = leapMonth(year);
        if (leap > 0) {
            // Inserting at index leap puts the entry right after index leap - 1, which holds the
            // month it repeats, and shifts every later month one place on.
            months.add(leap, res().getString(R.string.le_status_leap) + names[leap - 1]);
        }
        return months;
    }

    /**
     * The first count lunar day names (初一...).
     */
    public static ArrayList<String> getLunarDays(int count) {
        String[] names = res().getStringArray(R.array.le_lunar_days_30);
        // count must lie between 0 and the array's length, or subList throws.
        return new ArrayList<>(Arrays.asList(names).subList(0, count));
    }

    public static int leapMonth(int year) {
        return LUNAR.leapMonth(year);
    }

    public static int leapDays(int year) {
        return LUNAR.leapDays(year);
    }

    public static int monthDays(int year, int month) {
        return LUNAR.monthDays(year, month);
    }
}
