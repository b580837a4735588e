/*
 * Holds an int expand state. isExpanded is true only for STATE_EXPANDED, so every other value
 * reads as not expanded.
 */
package com.alvonix.calendar.module.calendar.festival.event;

public class ExpandState {

    public static final int STATE_EXPANDED = 1;
    public static final int STATE_COLLAPSED = 2;

    public int state;

    public ExpandState(int state) {
        this.state = state;
    }

    public boolean isExpanded(){
        return state == STATE_EXPANDED;
    }
}
