/*
 * Carries one flag saying whether loading is enabled.
 */
package com.alvonix.calendar.event;

public class LoadStateEvent {
    public boolean enabled;

    public LoadStateEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
