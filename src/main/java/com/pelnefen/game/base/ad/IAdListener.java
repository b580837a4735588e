/*
 * Callbacks for banner, interstitial, feed and splash ads, each naming the platform that raised
 * it; onAdLoaded also passes a count and onFailed an error text.
 */
package com.pelnefen.game.base.ad;

/**
 * Hears a banner, interstitial, feed or splash ad.
 */
public interface IAdListener {
    void onAdLoaded(String platform, int count);

    void onPresent(String platform);

    void onClick(String platform);

    void onDismissed(String platform);

    void onFailed(String platform, String error);

    void onStimulateSuccess(String platform);
}
