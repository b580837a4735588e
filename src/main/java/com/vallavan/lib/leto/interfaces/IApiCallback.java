/*
 * A one-method callback that IApiManager.invoke hands its result string to.
 */
package com.vallavan.lib.leto.interfaces;

/**
 * Receives the JSON result of an API call.
 */
public interface IApiCallback {
    void onResult(String result);
}
