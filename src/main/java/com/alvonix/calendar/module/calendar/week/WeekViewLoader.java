package com.alvonix.calendar.module.calendar.week;

import java.util.Calendar;
import java.util.List;

/**
 * Maps dates to period indexes and supplies the events for each period. The index is a double, so
 * a date can fall partway through a period, while onLoad takes only whole indexes.
 */
public interface WeekViewLoader {
    /**
     * Converts the given date to a week view period index.
     *
     * @param date Day, which index is searched
     */
    double toWeekViewPeriodIndex(Calendar date);

    /**
     * Loads the events of the given period index.
     *
     * @param periodIndex Index of the period to load
     */
    List<? extends EventItem> onLoad(int periodIndex);
}
