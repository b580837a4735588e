/*
 * Game home answer that reuses GameOrderInfo's Title and Punch types; GameMainActivity reads only
 * the title's total_money.
 */
package com.alvonix.calendar.module.game;

/**
 * The game's home: the current round's prize pool and players, and the user's punch state.
 */
public class GameMainInfo {
    private GameOrderInfo.Title title;
    private GameOrderInfo.Punch punch;
    private int players;

    public GameOrderInfo.Title getTitle() {
        return title;
    }

    public GameOrderInfo.Punch getPunch() {
        return punch;
    }

    public int getPlayers() {
        return players;
    }
}
