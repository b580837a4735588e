/*
 * Holds one upload's parameters, the callback for its result, and, once started, the HTTP call
 * that removing the task cancels.
 */
package com.vallavan.lib.leto.api.net;

import com.vallavan.lib.leto.interfaces.IApiCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class UploadTask {
    public int taskId;
    public String url;
    public JSONObject header;
    public JSONObject formData;
    public String filePath;
    public String name;
    public IApiCallback callback;
    public Call call;
}
