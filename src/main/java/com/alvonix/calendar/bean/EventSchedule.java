/*
 * Holds one event together with one begin and one end as Calendar objects; the constructor stores
 * the given objects themselves, so later changes to those Calendars show here too.
 */
package com.alvonix.calendar.bean;

import com.alvonix.calendar.data.Event;

import java.util.Calendar;

/**
 * One occurrence of an event of the system calendar: the event and the begin and end of this
 * occurrence.
 */
public class EventSchedule {

    public Event event;
    public Calendar begin;
    public Calendar end;

    public EventSchedule(Event event, Calendar begin, Calendar end) {
        this.event = event;
        this.begin = begin;
        this.end = end;
    }
}
