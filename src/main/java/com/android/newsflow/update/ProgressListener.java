/*
 * Receives cumulative downloaded byte counts and an end-of-stream flag.
 */
package com.android.newsflow.update;

/**
 * A Listener for progress.
 *
 */
public interface ProgressListener {
    void onProgress(long totalBytesDownloaded, long totalBytes, boolean done);
}
