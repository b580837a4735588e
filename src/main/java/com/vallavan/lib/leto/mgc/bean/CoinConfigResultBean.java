/*
 * Decoded answer of getCoinConfig; its fields keep the server's snake_case names.
 * MGCSharedModel.applyCoinConfig copies all of them except block_ad_detail into shared statics,
 * and getCoinConfig reads block_ad_detail for MgcAdGuard.
 */
package com.vallavan.lib.leto.mgc.bean;

/**
 * The coin rules of the app the game server sets.
 */
public class CoinConfigResultBean {
    /**
     * Coins per yuan. applyCoinConfig keeps the current ratio (10000 by default) when this is 0 or
     * below.
     */
    public int coin_rmb_ratio;
    public int min_withdraw_coin;
    /**
     * A null name becomes an empty string in the shared model.
     */
    public String coin_name;
    public float ex_third_coins;
    /**
     * Copied to the shared leftVideoTimes; a later balance answer overwrites it again.
     */
    public int left_video_times;
    /**
     * Copied as-is to MGCSharedModel.forceFeedClick.
     */
    public int force_feed_click;
    /**
     * Any non-zero value shows the user's coins; only 0 hides them.
     */
    public int show_my_coins;
    /**
     * Only exactly 1 turns this on; any other value, 2 included, means off. The same holds for
     * thirdparty_withdraw.
     */
    public int thirdparty_coin;
    public int thirdparty_withdraw;
    /**
     * Copied without a check to coinExchageType; 2 selects the exchange for the host app's money.
     */
    public int coin_exchange_type;
    /**
     * Only 1 shows the coin float, and only after the config has been applied.
     */
    public int show_coin_float;
    /**
     * Only 1 blocks ad details through MgcAdGuard; the shared model never stores it.
     */
    public int block_ad_detail;

    public int getCoin_rmb_ratio() {
        return coin_rmb_ratio;
    }

    public void setCoin_rmb_ratio(int coin_rmb_ratio) {
        this.coin_rmb_ratio = coin_rmb_ratio;
    }

    public int getMin_withdraw_coin() {
        return min_withdraw_coin;
    }

    public void setMin_withdraw_coin(int min_withdraw_coin) {
        this.min_withdraw_coin = min_withdraw_coin;
    }

    public String getCoin_name() {
        return coin_name;
    }

    public void setCoin_name(String coin_name) {
        this.coin_name = coin_name;
    }

    public float getEx_third_coins() {
        return ex_third_coins;
    }

    public void setEx_third_coins(float ex_third_coins) {
        this.ex_third_coins = ex_third_coins;
    }

    public int getLeft_video_times() {
        return left_video_times;
    }

    public void setLeft_video_times(int left_video_times) {
        this.left_video_times = left_video_times;
    }

    public int getForce_feed_click() {
        return force_feed_click;
    }

    public void setForce_feed_click(int force_feed_click) {
        this.force_feed_click = force_feed_click;
    }

    public int getShow_my_coins() {
        return show_my_coins;
    }

    public void setShow_my_coins(int show_my_coins) {
        this.show_my_coins = show_my_coins;
    }

    public int getThirdparty_coin() {
        return thirdparty_coin;
    }

    public void setThirdparty_coin(int thirdparty_coin) {
        this.thirdparty_coin = thirdparty_coin;
    }

    public int getThirdparty_withdraw() {
        return thirdparty_withdraw;
    }

    public void setThirdparty_withdraw(int thirdparty_withdraw) {
        this.thirdparty_withdraw = thirdparty_withdraw;
    }

    public int getCoin_exchange_type() {
        return coin_exchange_type;
    }

    public void setCoin_exchange_type(int coin_exchange_type) {
        this.coin_exchange_type = coin_exchange_type;
    }

    public int getShow_coin_float() {
        return show_coin_float;
    }

    public void setShow_coin_float(int show_coin_float) {
        this.show_coin_float = show_coin_float;
    }

    public int getBlock_ad_detail() {
        return block_ad_detail;
    }

    public void setBlock_ad_detail(int block_ad_detail) {
        this.block_ad_detail = block_ad_detail;
    }
}
