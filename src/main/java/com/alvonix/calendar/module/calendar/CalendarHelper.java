/*
 * Converts a Gregorian Calendar to lunar year, month, day and leap flag through
 * CalendarUtil.solarToLunar and keeps them as state, so setDate must run before any getter. The
 * text getters then ask CalendarUtil for the month, day, year and animal names of that state.
 */
package com.alvonix.calendar.module.calendar;

import android.content.Context;

import com.alvonix.calendar.module.calendar.month.CalendarUtil;

import java.util.Calendar;

/**
 * Converts one Gregorian date, set by setDate, to the lunar calendar and gives its parts as text:
 * getLunarMonth() + getLunarDay() reads e.g. 腊月初八.
 */
public class CalendarHelper {

    private final Context mContext;

    private int mYear;

    private int mMonth;

    private int mDay;

    private boolean mLeap;

    public CalendarHelper(Context context) {
        mContext = context;
    }

    /**
     * solarToLunar takes a 1-based month, hence MONTH + 1, so 10 February 2024 goes in as (2024,
     * 2, 10). The array that comes back is read as year, month, day and a leap flag, where 1 means
     * leap.
     */
    public void setDate(Calendar calendar) {
        int[] lunar = CalendarUtil.solarToLunar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        if (lunar == null) {
            // outside the lunar table: keep the Gregorian year so year arithmetic still works
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH) + 1;
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
            // Cleared here too, otherwise a leap flag from an earlier date would carry over into
            // getLunarMonth.
            mLeap = false;
            return;
        }
        mYear = lunar[0];
        mMonth = lunar[1];
        mDay = lunar[2];
        mLeap = lunar[3] == 1;
    }

    /**
     * The lunar year as a number.
     */
    public int getmYear() {
        return mYear;
    }

    public int getmMonth() {
        return mMonth;
    }

    public int getmDay() {
        return mDay;
    }

    public boolean isLeapMonth() {
        return mLeap;
    }

    /**
     * e.g. 闰二月
     */
    public String getLunarMonth() {
        return CalendarUtil.getLunarMonthName(mMonth, mLeap);
    }

    /**
     * e.g. 初八
     */
    public String getLunarDay() {
        return CalendarUtil.getLunarDayName(mDay);
    }

    /**
     * e.g. 腊月初八
     */
    public String getLunarDate() {
        return getLunarMonth() + getLunarDay();
    }

    /**
     * e.g. 甲辰年
     */
    public String getLunarYear() {
        return CalendarUtil.getGanZhiYear(mYear) + "年";
    }

    /**
     * The zodiac animal of the lunar year, e.g. 龙.
     */
    public String animalsYear() {
        return CalendarUtil.getAnimal(mYear);
    }
}
