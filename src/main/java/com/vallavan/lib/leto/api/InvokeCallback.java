/*
 * Base for callbacks of calls the library makes itself: it keeps the API name and params, so a
 * subclass's onResult can tell which call answered.
 */
package com.vallavan.lib.leto.api;

import com.vallavan.lib.leto.interfaces.IApiCallback;

/**
 * The callback of an API call made from inside the library, remembering the call.
 */
public abstract class InvokeCallback implements IApiCallback {
    protected final String apiName;
    protected final String params;

    public InvokeCallback(String apiName, String params) {
        this.apiName = apiName;
        this.params = params;
    }

    public String getApiName() {
        return apiName;
    }

    public String getParams() {
        return params;
    }
}
