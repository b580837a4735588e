/*
 * Calls the main screen makes on the constellation calendar page beyond back-key handling;
 * showModeTips pairs with hideModeTips.
 */
package com.alvonix.calendar.module.contract;

import com.alvonix.calendar.module.base.BackPressHandler;

/**
 * The constellation calendar page, as the main screen drives it: it takes the back key first and
 * shows or hides the tip about the calendar modes.
 */
public interface IConstellationAlmanacCalendarView extends BackPressHandler {

    void showModeTips();

    void hideModeTips();
}
