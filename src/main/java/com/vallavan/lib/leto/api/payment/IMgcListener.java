package com.vallavan.lib.leto.api.payment;

/**
 * What the page of a game asks the app through the "mgc" bridge.
 */
public interface IMgcListener {
    void paySuccess(String cpOrderId, String orderId, float orderAmount);

    void payFail(int payType, float orderAmount, String msg);

    void checkUser();

    void verificationUser();

    void getCode();

    void startGame(String appId);

    void addFavorites(String appId);

    void cancelFavorites(String appId);

    void getRecentList();

    void getFavoritesList();

    void syncUserInfo();

    void downloadApk(String url);
}
