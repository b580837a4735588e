/*
 * Callbacks for video ads, each naming the reporting platform. Beyond the IAdListener events it
 * adds video start, pause and completion, and its onAdLoaded passes an eCPM instead of a count.
 */
package com.pelnefen.game.base.ad;

/**
 * Hears a video ad.
 */
public interface IVideoAdListener {
    void onAdLoaded(String platform, int eCPM);

    void onVideoStart(String platform);

    void onVideoPause(String platform);

    void onVideoComplete(String platform);

    void onPresent(String platform);

    void onClick(String platform);

    void onDismissed(String platform);

    void onFailed(String platform, String error);

    void onStimulateSuccess(String platform);
}
