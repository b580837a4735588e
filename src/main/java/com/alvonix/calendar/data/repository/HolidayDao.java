package com.alvonix.calendar.data.repository;

import com.alvonix.calendar.data.Holiday;

import org.litepal.LitePal;

import java.util.List;

/**
 * Reads the stored holidays over LitePal.
 */
public class HolidayDao {

    private HolidayDao() {
    }

    /** The holidays of the year of one kind (icon 3 the solar terms), in date order. */
    public static List<Holiday> findHolidaysByYearAndIcon(int year, int icon) {
        return LitePal.where("year = ? and icon = ?", String.valueOf(year), String.valueOf(icon))
                .order("month, day").find(Holiday.class);
    }

    /** The days of the year named so, in date order. */
    public static List<Holiday> findHolidaysByName(int year, String name) {
        return LitePal.where("year = ? and name = ?", String.valueOf(year), name)
                .order("month, day").find(Holiday.class);
    }
}
