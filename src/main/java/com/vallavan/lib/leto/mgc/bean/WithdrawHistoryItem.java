/*
 * One decoded row of getWithdrawHistory. WithdrawSubHistoryFragment reads a list of these through
 * a TypeToken.
 */
package com.vallavan.lib.leto.mgc.bean;

/**
 * One record of the coin history: what it was, its coins (or price withdrawn), when, and its state.
 */
public class WithdrawHistoryItem {
    public String title;
    public int coins;
    /**
     * A price above 0 makes the history list show the row as cash in yuan instead of as coins.
     */
    public float price;
    public String add_time;
    /**
     * Decoded but not shown by the history list.
     */
    public int status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
