/*
 * Wraps one Download given at construction and returns that same reference from getDownload.
 */
package com.android.newsflow.update.download;

import com.android.newsflow.update.Download;

/**
 * download holder
 */
public class DownloadHolder {
    private Download download;

    public DownloadHolder(Download download) {
        this.download = download;
    }

    public Download getDownload() {
        return download;
    }
}
