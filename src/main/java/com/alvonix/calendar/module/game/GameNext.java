/*
 * Read-only holder: both fields are private and exposed only through getters.
 */
package com.alvonix.calendar.module.game;

/**
 * The next round: its number and when it starts.
 */
public class GameNext {
    private int game_no;
    private long start_time;

    public int getGame_no() {
        return game_no;
    }

    public long getStart_time() {
        return start_time;
    }
}
