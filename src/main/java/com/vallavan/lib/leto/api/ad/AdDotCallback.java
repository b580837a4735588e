/*
 * Four no-argument callbacks, so each tells only which event happened and carries no data.
 */
package com.vallavan.lib.leto.api.ad;

/**
 * Hears whether an ad report url was called, and the pause and resume of the ad that reports.
 */
public interface AdDotCallback {
    void onSuccess();

    void onFailure();

    void onAdPause();

    void onAdResume();
}
