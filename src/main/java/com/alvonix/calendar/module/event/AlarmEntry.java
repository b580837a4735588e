/*
 * Plain data holder that pairs an integer id and a kind code with an optional Event. The
 * two-argument constructor leaves event null, so code reading it must handle a missing Event.
 */
package com.alvonix.calendar.module.event;

import com.alvonix.calendar.data.Event;

public class AlarmEntry {

    public static final int KIND_0 = 0;
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;
    public static final int KIND_4 = 4;
    public static final int KIND_5 = 5;

    public int id;                      // entry id
    public int kind;                    // KIND_0-KIND_5
    public Event event;                 // own Event

    public AlarmEntry(int id, int kind) {
        this.id = id;
        this.kind = kind;
    }

    public AlarmEntry(int id, int kind, Event event) {
        this.id = id;
        this.kind = kind;
        this.event = event;
    }
}
