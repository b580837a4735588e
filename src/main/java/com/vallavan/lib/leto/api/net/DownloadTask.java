/*
 * Mutable state for one download. The module fills in the request fields, and DownloadManager2
 * sets call, progress and the byte counts.
 */
package com.vallavan.lib.leto.api.net;

import com.vallavan.lib.leto.interfaces.IApiCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class DownloadTask {
    public String url;
    public String filePath;
    public JSONObject header;
    public Call call;
    public IApiCallback callback;
    public long progress;

    public long bytesWritten;
    public long totalBytes;

    public int taskId;
}
