/*
 * Decoded answer of preAddCoin: the coins the user may claim in a scene, the multiple a video
 * gives, and the token for the claim.
 */
package com.vallavan.lib.leto.mgc.bean;

/**
 * Coins the user may claim, the video multiple and the claim token.
 */
public class PreAddCoinResultBean {
    public int add_coins;
    public int coins_multiple;
    /**
     * Passed back to addCoin as coinsToken. addCoin sends an empty string when the token is null.
     */
    public String coins_token;

    public int getAdd_coins() {
        return add_coins;
    }

    public void setAdd_coins(int add_coins) {
        this.add_coins = add_coins;
    }

    public int getCoins_multiple() {
        return coins_multiple;
    }

    public void setCoins_multiple(int coins_multiple) {
        this.coins_multiple = coins_multiple;
    }

    public String getCoins_token() {
        return coins_token;
    }

    public void setCoins_token(String coins_token) {
        this.coins_token = coins_token;
    }
}
