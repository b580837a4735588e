package com.alvonix.calendar.bean;

/**
 * One occurrence of an event of the system calendar.
 */
public class EventSchedule {
}
