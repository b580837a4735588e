package com.android.newsflow.update;

/**
 * Told the outcome of an update check: 0 when it succeeded, -1 when it failed.
 */
public interface UpdateResultListener {
    void onResult(int result);
}
