/*
 * Calls the main screen makes on the almanac calendar page beyond back-key handling; showModeTips
 * and removeModeTips form a pair.
 */
package com.alvonix.calendar.module.callback;

import com.alvonix.calendar.module.base.BackPressHandler;

/**
 * The almanac calendar page, as the main screen drives it: it takes the back key first and shows
 * or removes the tip about the calendar modes.
 */
public interface StateListener extends BackPressHandler {

    void showModeTips();

    void removeModeTips();

    /** Opens the list of almanac days. */
    void openAlmanacList();
}
