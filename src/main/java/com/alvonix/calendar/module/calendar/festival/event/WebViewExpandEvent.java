/*
 * Event that carries a single int expansion state.
 */
package com.alvonix.calendar.module.calendar.festival.event;

public class WebViewExpandEvent {

    public int state;

    public WebViewExpandEvent(int state) {
        this.state = state;
    }
}
