/*
 * Decoded answer of addCoin and addCoinByCredit, which set it as their callback's data type.
 * add_coins is the amount credited and coins is the balance after it.
 */
package com.vallavan.lib.leto.mgc.bean;

/**
 * Coins added to the user and the new balance.
 */
public class AddCoinResultBean {
    public int add_coins;
    public int coins;

    public int getAdd_coins() {
        return add_coins;
    }

    public void setAdd_coins(int add_coins) {
        this.add_coins = add_coins;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }
}
