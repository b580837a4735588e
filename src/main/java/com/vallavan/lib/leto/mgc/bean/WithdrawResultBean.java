/*
 * Decoded answer of withdraw, which sets this as its callback's data type. It carries the order id
 * and the coins and price of the accepted withdraw.
 */
package com.vallavan.lib.leto.mgc.bean;

/**
 * A withdraw the server accepted.
 */
public class WithdrawResultBean {
    public String order_id;
    public int coins;
    public float price;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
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
}
