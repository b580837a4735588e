package com.alvonix.calendar.data.local;

/**
 * Stores the holidays of the server.
 */
public class HolidayHelper {
}
