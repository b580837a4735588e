package com.alvonix.calendar.data.repository;

/**
 * Reads the holidays over LitePal.
 */
public class HolidayDao {
}
