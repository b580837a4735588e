/*
 * Three callbacks follow one rewarded video from load to close; the close callback carries
 * isEnded.
 */
package com.vallavan.lib.leto.listener;

/**
 * Lets the host app hear the rewarded video ads of the games.
 */
public interface ILetoApiEventListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdShown();

    void onRewardedVideoAdClosed(boolean isEnded);
}
