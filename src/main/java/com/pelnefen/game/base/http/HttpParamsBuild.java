/*
 * Builds the parameters for one request: the common parameters, or an empty set, plus the bean's
 * JSON under "data", along with a fresh auth key for this instance.
 */
package com.pelnefen.game.base.http;

import com.kymjs.rxvolley.client.HttpParams;

import java.util.UUID;

/**
 * Wraps a request bean's JSON as the "data" parameter, beside the common parameters. The auth
 * key names this request to the callback that decodes its answer.
 */
public class HttpParamsBuild {
    private final HttpParams httpParams;
    private final String authkey;

    public HttpParamsBuild(String jsonData) {
        this(jsonData, true);
    }

    /**
     * @param withCommon whether the common parameters (version, device) go along
     */
    public HttpParamsBuild(String jsonData, boolean withCommon) {
        // A random UUID string has 36 characters. Removing the 4 dashes leaves 32 hex digits, and
        // the first 16 are kept, so each instance gets its own 16-character key.
        this.authkey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        // An empty token is passed, so getCommonHttpParams never adds user_token here. The token
        // has to travel inside the JSON data instead.
        this.httpParams = withCommon ? SdkApi.getCommonHttpParams("") : new HttpParams();
        // A null JSON string is sent as an empty "data" value rather than being left out.
        this.httpParams.put("data", jsonData == null ? "" : jsonData);
    }

    public HttpParams getHttpParams() {
        return httpParams;
    }

    public String getAuthkey() {
        return authkey;
    }
}
