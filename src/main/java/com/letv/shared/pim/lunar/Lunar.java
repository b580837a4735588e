/*
 * Converts a solar date into a Chinese lunar date using a packed table with one integer per lunar
 * year. The year-shape methods read bits of that table, and setDate counts days from a fixed base
 * date, subtracting whole lunar years and then months, the leap month included, until the
 * remainder falls inside one month. The result lives in fields of one shared instance read back
 * through the getters, so setDate must run before getMonth or getDay, and callers sharing the
 * instance see each other's dates.
 */
package com.letv.shared.pim.lunar;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The Chinese lunar calendar from 1900 to 2100. setDate turns a solar date into its lunar year,
 * month (1-based), day and leap flag; the other methods tell the shape of a lunar year.
 */
public class Lunar {
    /**
     * One entry a lunar year from 1900: bits 0-3 the leap month (0 none), bits 4-15 whether
     * months 12..1 have 30 days, bit 16 whether the leap month has 30 days.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x0a2e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};

    public static final int MIN_YEAR = 1900;
    public static final int MAX_YEAR = 2100;

    private static final String[] MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] DAY_PREFIX = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String LEAP = "闰";

    private static Lunar sInstance;

    private int mYear;
    private int mMonth;
    private int mDay;
    private boolean mLeap;
    private int mLeapMonth;

    private Lunar() {
    }

    public static synchronized Lunar getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Lunar();
        }
        return sInstance;
    }

    private static int info(int year) {
        // Valid only for years from MIN_YEAR to MAX_YEAR, one table entry each; other years index
        // outside the array.
        return LUNAR_INFO[year - MIN_YEAR];
    }

    /** The leap month of the lunar year, 1-12, or 0 if it has none. */
    public int leapMonth(int year) {
        return info(year) & 0xf;
    }

    /** The days of the lunar year's leap month, 0 if it has none. */
    public int leapDays(int year) {
        if (leapMonth(year) == 0) {
            return 0;
        }
        return (info(year) & 0x10000) != 0 ? 30 : 29;
    }

    /** The days of the (not leap) month, 1-12, of the lunar year: 29 or 30. */
    public int monthDays(int year, int month) {
        // Shifting 0x10000 right by the month gives 0x8000 for month 1 down to 0x10 for month 12,
        // the bit order the table comment describes.
        return (info(year) & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    /** All days of the lunar year, the leap month included. */
    public int yearDays(int year) {
        // Starts from twelve 29-day months and adds a day per set month bit; the mask runs 0x8000
        // down to 0x10 in twelve steps, so seven 30-day months and no leap month give 355.
        int sum = 348;
        for (int i = 0x8000; i > 0x8; i >>= 1) {
            if ((info(year) & i) != 0) {
                sum++;
            }
        }
        return sum + leapDays(year);
    }

    /** Sets the lunar date of the solar day of the calendar. */
    public void setDate(Calendar calendar) {
        // Day 0 of the count: an offset of 0 leaves both loops unrun and yields lunar year 1900,
        // month 1, day 1.
        Calendar base = new GregorianCalendar(1900, Calendar.JANUARY, 31);
        Calendar day = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Adding each date's DST offset keeps a daylight-saving shift between the two midnights
        // from leaving a fractional day; rounding absorbs the rest.
        long offset = Math.round((day.getTimeInMillis() + day.get(Calendar.DST_OFFSET)
                - base.getTimeInMillis() - base.get(Calendar.DST_OFFSET)) / 86400000d);
        int temp = 0;
        int year;
        // If the offset reaches exactly 0, year has already advanced and the date is that year's
        // first day; an offset equal to yearDays(1900) gives 1901, month 1, day 1.
        for (year = MIN_YEAR; year <= MAX_YEAR && offset > 0; year++) {
            temp = yearDays(year);
            offset -= temp;
        }
        // The last year subtracted holds the date, so its length is restored and the year stepped
        // back.
        if (offset < 0) {
            offset += temp;
            year--;
        }
        mYear = year;
        mLeapMonth = leapMonth(year);
        boolean leap = false;
        int month;
        for (month = 1; month < 13 && offset > 0; month++) {
            if (mLeapMonth > 0 && month == mLeapMonth + 1 && !leap) {
                // the leap month comes right after the month of the same number
                --month;
                leap = true;
                temp = leapDays(year);
            } else {
                temp = monthDays(year, month);
            }
            // leap stays true only from the leap month's subtraction until the next month's, so at
            // loop exit it tells whether the leap month was the last one subtracted.
            if (leap && month == mLeapMonth + 1) {
                leap = false;
            }
            offset -= temp;
        }
        // With L the leap month, an exact landing at month L+1 is ambiguous: if leap is set the
        // leap month was just used up, so the date is day 1 of month L+1; otherwise month L was,
        // so the date is day 1 of leap month L.
        if (offset == 0 && mLeapMonth > 0 && month == mLeapMonth + 1) {
            if (leap) {
                leap = false;
            } else {
                leap = true;
                --month;
            }
        }
        // The month just subtracted holds the date; when it was the leap month, month steps back
        // from L+1 to L and leap stays true.
        if (offset < 0) {
            offset += temp;
            --month;
        }
        mMonth = month;
        // Without a leap month, an offset of 40 and a 30-day first month leave 10 after month 1,
        // overshoot in month 2, step back, and give month 1, day 11.
        mDay = (int) offset + 1;
        mLeap = leap;
    }

    public int getmYear() {
        return mYear;
    }

    public int getmMonth() {
        return mMonth;
    }

    public int getmDay() {
        return mDay;
    }

    /** Whether the date set lies in the leap month. */
    public boolean getmLeap() {
        return mLeap;
    }

    /** The leap month of the year of the date set, 0 if none. */
    public int getmLeapMonth() {
        return mLeapMonth;
    }

    /** The month of the date set in words, for example 闰四月. */
    public String getMonth() {
        return (mLeap ? LEAP : "") + MONTH_NAMES[mMonth - 1];
    }

    /** The day of the date set in words, for example 初一, 廿三. */
    public String getDay() {
        if (mDay == 10) {
            return "初十";
        }
        if (mDay == 20) {
            return "二十";
        }
        if (mDay == 30) {
            return "三十";
        }
        // Days 1-9, 11-19 and 21-29 join prefix mDay/10 with digit (mDay-1)%10, so 23 gives 廿三;
        // the tens are handled above because 10 would otherwise give 十十.
        return DAY_PREFIX[mDay / 10] + DIGITS[(mDay - 1) % 10];
    }

    /** Whether the month of the date set has 30 days. */
    public boolean isBigMonth(String date) {
        int days = mLeap ? leapDays(mYear) : monthDays(mYear, mMonth);
        return days == 30;
    }
}
