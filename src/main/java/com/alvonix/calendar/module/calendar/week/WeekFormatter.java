package com.alvonix.calendar.module.calendar.week;

import java.util.Calendar;

/**
 * An interface for a day formatter to format the Calendar object to string.
 */
public interface WeekFormatter {
    /**
     * Implementations turn a weekday number or a date into display text.
     */
    String formatWeekday(int dayOfWeek);


    String formatDate(Calendar c);
}
