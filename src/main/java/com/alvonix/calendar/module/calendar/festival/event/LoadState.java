/*
 * Holds an int load state: none (0), loading (1) or loaded (2). The constructor accepts any int.
 */
package com.alvonix.calendar.module.calendar.festival.event;

public class LoadState {

    public static final int STATE_NONE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;

    public int state;

    public LoadState(int state) {
        this.state = state;
    }
}
