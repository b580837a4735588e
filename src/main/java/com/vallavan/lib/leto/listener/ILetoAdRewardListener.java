/*
 * Both callbacks pass the ad platform's name and the game's app id.
 */
package com.vallavan.lib.leto.listener;

/**
 * Lets the host app hear clicks on and completions of video ads.
 */
public interface ILetoAdRewardListener {
    void onVideoAdClick(String platform, String appId);

    void onVideoAdComplete(String platform, String appId);
}
