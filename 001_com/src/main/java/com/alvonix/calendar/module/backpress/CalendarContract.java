package com.alvonix.calendar.module.backpress;

/**
 * The female calendar page, as its presenter drives it.
 */
public interface CalendarContract {
}
