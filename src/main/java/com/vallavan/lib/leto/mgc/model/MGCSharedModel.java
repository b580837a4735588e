/*
 * Holds static coin state for the whole process, which the coin screens read directly. The fields
 * start with defaults; applyCoinConfig fills them from the config answer and applyUserCoin from
 * the balance answer. MGCApiUtil calls both before handing data to its callers. Until
 * applyCoinConfig runs once, isCoinConfigInited is false and the coin float stays hidden.
 */
package com.vallavan.lib.leto.mgc.model;

import android.content.Context;

import com.vallavan.lib.leto.mgc.bean.CoinConfigResultBean;
import com.vallavan.lib.leto.mgc.bean.GetUserCoinResultBean;

/**
 * The coin state all coin screens share: the user's balance and the coin rules of the app
 * (coins per yuan, the least coins to withdraw, the coin name, the rewarded videos left, whether
 * the host app pays coins and withdraws itself).
 */
public class MGCSharedModel {
    public static int myCoin = 0;
    /** coins per yuan */
    public static int coinRmbRatio = 10000;
    public static int minWithdrawCoin = 0;
    public static String coin_name = "";
    /** what one coin is worth in the host app's own money */
    public static float ex_third_coins = 0f;
    public static int leftVideoTimes = 0;
    /** every forceFeedClick-th close of a feed ad is turned into a click; 0 off */
    public static int forceFeedClick = 0;
    public static int feedCloseClickCounter = 0;
    public static boolean isShowMyCoins = true;
    /** the host app pays the coins (IMintage) */
    public static boolean thirdpartyCoin = false;
    /** the host app withdraws (IWithdraw) */
    public static boolean thirdpartyWithdraw = false;
    /** 2 exchanges coins for the host app's money, else withdraws cash */
    public static int coinExchageType = 1;
    /**
     * Written only by applyCoinConfig and read only through shouldShowCoinFloat.
     */
    private static boolean coinFloat = false;
    private static boolean coinConfigInited = false;

    public static boolean isCoinConfigInited() {
        return coinConfigInited;
    }

    /** Whether the floating coin ball is shown over games. */
    public static boolean shouldShowCoinFloat(Context context) {
        return coinConfigInited && coinFloat;
    }

    public static void applyCoinConfig(CoinConfigResultBean config) {
        if (config == null) return;
        // Only a positive ratio replaces the current one, e.g. 0 keeps 10000 and 5000 replaces it.
        if (config.getCoin_rmb_ratio() > 0) coinRmbRatio = config.getCoin_rmb_ratio();
        minWithdrawCoin = config.getMin_withdraw_coin();
        coin_name = config.getCoin_name() == null ? "" : config.getCoin_name();
        ex_third_coins = config.getEx_third_coins();
        leftVideoTimes = config.getLeft_video_times();
        forceFeedClick = config.getForce_feed_click();
        // Any non-zero value shows the coins, while the thirdparty and float flags need exactly 1.
        isShowMyCoins = config.getShow_my_coins() != 0;
        thirdpartyCoin = config.getThirdparty_coin() == 1;
        thirdpartyWithdraw = config.getThirdparty_withdraw() == 1;
        coinExchageType = config.getCoin_exchange_type();
        coinFloat = config.getShow_coin_float() == 1;
        // Set last, so the inited flag turns true only after every field has been written.
        coinConfigInited = true;
    }

    public static void applyUserCoin(GetUserCoinResultBean result) {
        if (result == null) return;
        myCoin = result.getCoins();
        // Overwrites the count that applyCoinConfig set, so whichever answer arrives last wins.
        leftVideoTimes = result.getLeft_video_times();
    }
}
