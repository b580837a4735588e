package com.alvonix.calendar.module.home;

/**
 * The elder calendar page, as its presenter drives it.
 */
public interface ICalendarView {
}
