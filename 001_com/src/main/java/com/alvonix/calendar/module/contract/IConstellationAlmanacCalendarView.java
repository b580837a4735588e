package com.alvonix.calendar.module.contract;

/**
 * The constellation calendar page, as its presenter drives it.
 */
public interface IConstellationAlmanacCalendarView {
}
