/*
 * One list row whose type decides which fields matter; GameMainActivity hands a list of these
 * straight to GameRecordAdapter.
 */
package com.alvonix.calendar.module.game;

/**
 * One row of the punch records: a month header (type 0, month) or a record (type 1) with its day,
 * status (1 failed, 2 paid, other waiting) and amount.
 */
public class GameRecord {
    private int type;
    private String month;
    private String day;
    private int status;
    /**
     * Unlike the float amounts in the game's other holders, this amount is a double.
     */
    private double money;

    public int getType() {
        return type;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public int getStatus() {
        return status;
    }

    public double getMoney() {
        return money;
    }
}
