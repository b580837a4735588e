package com.alvonix.calendar.module.calendar.week;

import java.util.Calendar;

/**
 * Supplies the text labels for hour rows and date headers in the week view.
 */
public interface DateTimeInterpreter {
    /**
     * @param hour the hour to format.
     * @return the label shown for that hour.
     */
    String interpretTime(int hour);

    /**
     * @param date the date to format.
     * @return the label shown for that date.
     */
    String interpretDate(Calendar date);
}
