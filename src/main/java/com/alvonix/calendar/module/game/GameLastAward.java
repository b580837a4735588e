/*
 * Carries the single award figure that GameMainActivity shows and saves under a preference key.
 */
package com.alvonix.calendar.module.game;

/**
 * What each winner of the last round got.
 */
public class GameLastAward {
    private float award;

    public float getAward() {
        return award;
    }
}
