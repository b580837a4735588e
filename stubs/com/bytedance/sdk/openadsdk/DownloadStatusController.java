package com.bytedance.sdk.openadsdk;

/** Stand-in for Pangle's download control of an app ad. */
public interface DownloadStatusController {
    void changeDownloadStatus();

    void cancelDownload();
}
