package com.alvonix.calendar;

/**
 * How a full-screen page such as the guide wants its window dressed.
 */
public interface PageConfig {

    /** Whether the page shows a toolbar at all. */
    boolean isToolbarVisible();

    /** The toolbar title, or null for none. */
    String getToolbarTitle();

    /** Whether the content is drawn under the status bar. */
    boolean isImmersive();

    /** The options menu resource, or a value of 0 or below for no menu. */
    int getMenuId();
}
