/*
 * Integer view-type codes from zero to four for banner, fortune, ad, almanac and margin items.
 */
package com.alvonix.calendar.module.calendar;

public class CalendarConstants {
    public final static int VIEW_TYPE_BANNER = 0;
    public final static int VIEW_TYPE_FORTUNE = 1;
    public final static int VIEW_TYPE_AD = 2;
    public final static int VIEW_TYPE_ALMANAC = 3;
    public final static int VIEW_TYPE_MARGIN = 4;
}
