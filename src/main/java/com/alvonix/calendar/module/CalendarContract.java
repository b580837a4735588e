/*
 * Holds the calendar page's view contract as an interface nested in CalendarContract. The main
 * screen reaches it as CalendarContract.IView, and the page's back handling comes from
 * BackPressHandler.
 */
package com.alvonix.calendar.module;

import com.alvonix.calendar.module.base.BackPressHandler;

/**
 * The calendar page and its presenter.
 */
public interface CalendarContract {

    /**
     * The calendar page, as the main screen drives it: it takes the back key first, shows or
     * removes the tip about the calendar modes, and shows the view (0 month, 1 year, 2 week) it
     * is switched to.
     */
    interface IView extends BackPressHandler {

        void showModeTips();

        void removeModeTips();

        void setViewSwitchMode(int viewMode);
    }
}
