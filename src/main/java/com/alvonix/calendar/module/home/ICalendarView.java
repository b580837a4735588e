/*
 * Three calls with no arguments and no results; the implementation decides how the tips and the
 * almanac appear.
 */
package com.alvonix.calendar.module.home;

import com.alvonix.calendar.module.base.BackPressHandler;

/**
 * The elder calendar page, as the main screen drives it: it takes the back key first and shows
 * or hides the tip about the calendar modes.
 */
public interface ICalendarView extends BackPressHandler {

    void showModeTips();

    void hideModeTips();

    /** Opens the almanac of the selected day. */
    void openAlmanac();
}
