/*
 * Unlike the CalendarContract one package up, this interface is itself the page's view rather than
 * a nested type. It has no mode switch but can open the data tab.
 */
package com.alvonix.calendar.module.backpress;

import com.alvonix.calendar.module.base.BackPressHandler;

/**
 * The female calendar page, as the main screen drives it: it takes the back key first and shows
 * or hides the tip about the calendar modes.
 */
public interface CalendarContract extends BackPressHandler {

    void showModeTips();

    void hideModeTips();

    /** Goes to the page of the user's period data. */
    void openGirlDataTab();
}
