/*
 * Wraps the record list with two totals; GameMainActivity uses only the list and skips it when it
 * is null.
 */
package com.alvonix.calendar.module.game;

import java.util.List;

/**
 * A page of the user's punch records, month headers included, and the sums over all of them.
 */
public class GameRecordInfo {
    private double total_money;
    private int punch_days;
    /**
     * The caller checks this for null before using it.
     */
    private List<GameRecord> list;

    public double getTotal_money() {
        return total_money;
    }

    public int getPunch_days() {
        return punch_days;
    }

    public List<GameRecord> getList() {
        return list;
    }
}
