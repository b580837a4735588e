package com.alvonix.calendar.data.local;

import com.alvonix.calendar.data.Holiday;

import org.litepal.LitePal;

import java.util.List;

/**
 * Keeps the holidays the server sends: saving the days of a year replaces the ones stored for it.
 */
public class HolidayHelper {

    private HolidayHelper() {
    }

    public static List<Holiday> queryHolidayByYear(int year) {
        return LitePal.where("year = ?", String.valueOf(year)).order("month, day").find(Holiday.class);
    }

    public static List<Holiday> queryHolidayByYearAndMonth(int year, int month) {
        return LitePal.where("year = ? and month = ?", String.valueOf(year), String.valueOf(month))
                .order("day").find(Holiday.class);
    }

    public static void saveHolidays(List<Holiday> holidays) {
        if (holidays == null || holidays.isEmpty()) {
            return;
        }
        for (Holiday holiday : holidays) {
            LitePal.deleteAll(Holiday.class, "year = ? and month = ? and day = ?",
                    String.valueOf(holiday.getYear()), String.valueOf(holiday.getMonth()),
                    String.valueOf(holiday.getDay()));
        }
        LitePal.saveAll(holidays);
    }
}
