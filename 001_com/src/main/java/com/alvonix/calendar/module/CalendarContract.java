package com.alvonix.calendar.module;

/**
 * The calendar page and its presenter.
 */
public interface CalendarContract {
interface IView {
    }
}
