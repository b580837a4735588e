/*
 * Decoded answer of getUserCoin. applyUserCoin copies coins and left_video_times into
 * MGCSharedModel, and the update event carries coins.
 */
package com.vallavan.lib.leto.mgc.bean;

/**
 * The user's coin balance, the coins got today and the rewarded videos left today.
 */
public class GetUserCoinResultBean {
    public int coins;
    /**
     * Not copied to the shared model; only the caller's callback sees it.
     */
    public int today_coins;
    public int left_video_times;

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getToday_coins() {
        return today_coins;
    }

    public void setToday_coins(int today_coins) {
        this.today_coins = today_coins;
    }

    public int getLeft_video_times() {
        return left_video_times;
    }

    public void setLeft_video_times(int left_video_times) {
        this.left_video_times = left_video_times;
    }
}
