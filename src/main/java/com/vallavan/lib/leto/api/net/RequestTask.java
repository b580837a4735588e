/*
 * Per-request state that RequestModule fills in and RequestManager reads; the manager also stores
 * the OkHttp call here so it can be cancelled.
 */
package com.vallavan.lib.leto.api.net;

import com.vallavan.lib.leto.interfaces.IApiCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class RequestTask {
    public String url;
    public String method;
    public Object data;
    public JSONObject header;
    public boolean base64;
    public String responseType;
    public Call call;
    public IApiCallback callback;
    public int taskId;
    public JSONObject letoOpts;
}
