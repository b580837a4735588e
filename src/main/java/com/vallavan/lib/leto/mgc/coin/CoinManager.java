/*
 * Keeps a running total of positive coin grants for the current game. addCoin ignores zero and
 * negative amounts, e.g. addCoin(50) then addCoin(-5) leaves 50.
 */
package com.vallavan.lib.leto.mgc.coin;

import com.vallavan.lib.leto.config.AppConfig;

/**
 * Counts the coins the user got in the running game; the exit log reports them.
 */
public class CoinManager {
    private AppConfig appConfig;
    private int coinCount;

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public void addCoin(int coin) {
        if (coin > 0) coinCount += coin;
    }

    public int getCoinCount() {
        return coinCount;
    }
}
