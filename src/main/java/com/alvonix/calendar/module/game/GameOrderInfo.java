/*
 * The card and both nested types are Serializable together, so the whole object can go into an
 * Intent or Bundle; every field is read through getters only.
 */
package com.alvonix.calendar.module.game;

import java.io.Serializable;

/**
 * The punch game's subscription card: the prize pool (title) and the user's punch state with the
 * seconds left until the next punch.
 */
public class GameOrderInfo implements Serializable {
    private Title title;
    private Punch punch;

    public Title getTitle() {
        return title;
    }

    public Punch getPunch() {
        return punch;
    }

    public static class Title implements Serializable {
        /**
         * GameMainActivity formats this float to two decimals with grouping.
         */
        private float total_money;

        public float getTotal_money() {
            return total_money;
        }
    }

    public static class Punch implements Serializable {
        private int status;
        private int countdown;

        public int getStatus() {
            return status;
        }

        public int getCountdown() {
            return countdown;
        }
    }
}
