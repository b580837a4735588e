package com.alvonix.calendar.data.local;

/**
 * Queries of the stored events.
 */
public class EventDB {
}
