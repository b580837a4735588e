/*
 * Plain data object holding an id and a change-type code in public fields.
 */
package com.alvonix.calendar.module.event;

public class OnEventsChangeEvent {

    public OnEventsChangeEvent(int id, int changeType) {
        this.id = id;
        this.changeType = changeType;
    }

    public int id;
    public int changeType;
}
