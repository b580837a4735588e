package com.alvonix.calendar.data.repository;

/**
 * Reads and writes the events over LitePal.
 */
public class EventDao {
}
