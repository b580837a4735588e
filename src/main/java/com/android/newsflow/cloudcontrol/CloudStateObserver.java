/*
 * Receives a loader's load-state changes, reported as STATE_IDLE or STATE_LOADED.
 */
package com.android.newsflow.cloudcontrol;

public interface CloudStateObserver {
    int STATE_IDLE = 1;
    int STATE_LOADED = 2;

    void onStateChanged(CloudControlLoader loader, int state);
}
