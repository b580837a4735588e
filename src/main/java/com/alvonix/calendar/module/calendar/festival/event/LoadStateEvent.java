/*
 * Event that carries a single int load state.
 */
package com.alvonix.calendar.module.calendar.festival.event;

public class LoadStateEvent {
    public int state;

    public LoadStateEvent(int state) {
        this.state = state;
    }
}
