/*
 * Decoded withdraw choice from getWithdrawList. point_id is the value withdraw sends back as
 * point_id.
 */
package com.vallavan.lib.leto.mgc.bean;

/**
 * One withdraw choice: its id, price (yuan) and cost in coins.
 */
public class WithdrawItem {
    public int point_id;
    public float price;
    public int coins;
    /**
     * WithdrawItemHolder.bind copies this onto the row view and its price label, so a change shows
     * only after the row is bound again.
     */
    public boolean selected;

    public int getPoint_id() {
        return point_id;
    }

    public void setPoint_id(int point_id) {
        this.point_id = point_id;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
