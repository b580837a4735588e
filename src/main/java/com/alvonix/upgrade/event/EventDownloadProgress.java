/*
 * Wraps one Download object, fixed at construction and read back through getDownload.
 */
package com.alvonix.upgrade.event;

import com.alvonix.upgrade.Download;

public class EventDownloadProgress {
    private Download mDownload;

    public EventDownloadProgress(Download download) {
        mDownload = download;
    }

    public Download getDownload() {
        return mDownload;
    }
}
