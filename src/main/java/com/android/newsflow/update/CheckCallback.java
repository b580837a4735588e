/*
 * Callback that reports the integer result status of an update check.
 */
package com.android.newsflow.update;

public interface CheckCallback {
    //0 on success
    void onResult(int status);
}
