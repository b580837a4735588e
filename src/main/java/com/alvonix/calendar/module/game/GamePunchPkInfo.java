/*
 * Two int counts with getters only; nothing here computes or checks them.
 */
package com.alvonix.calendar.module.game;

/**
 * The user's place in a round against the others: how many punched earlier and later.
 */
public class GamePunchPkInfo {
    private int beat;
    private int total;

    public int getBeat() {
        return beat;
    }

    public int getTotal() {
        return total;
    }
}
