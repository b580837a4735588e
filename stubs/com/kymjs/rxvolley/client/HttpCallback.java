package com.kymjs.rxvolley.client;

/**
 * Stand-in for RxVolley's request callback (part of the RxVolley replacement over OkHttp in
 * stubs/). Called on the main thread: onSuccess with the body, or onFailure with the HTTP status
 * (-1 when no answer came), the error message and the body if any; then onFinish.
 */
public abstract class HttpCallback {
    public void onSuccess(String t) {
    }

    public void onFailure(int errorNo, String t, String strMsg) {
    }

    public void onFinish() {
    }
}
