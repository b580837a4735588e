/*
 * Wraps a Download in an object that only exposes it for reading.
 */
package com.alvonix.upgrade.status;

import com.alvonix.upgrade.Download;

public class DownloadHolder {
    private Download download;

    public DownloadHolder(Download download) {
        this.download = download;
    }

    public Download getDownload() {
        return download;
    }
}
