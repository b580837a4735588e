package com.kymjs.rxvolley.client;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for RxVolley's request parameters: form (or query) parameters, headers, or a JSON
 * body that replaces the form.
 */
public class HttpParams {
    private final Map<String, String> urlParams = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String jsonParams;

    public void put(String key, String value) {
        urlParams.put(key, value);
    }

    public void putHeaders(String key, String value) {
        headers.put(key, value);
    }

    public void putJsonParams(String json) {
        this.jsonParams = json;
    }

    public String getJsonParams() {
        return jsonParams;
    }

    public Map<String, String> getHeaderMap() {
        return headers;
    }

    public Map<String, String> getUrlParamsMap() {
        return urlParams;
    }

    /** The parameters as a query string, starting with '?' (empty when there are none). */
    public StringBuilder getUrlParams() {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            result.append(result.length() == 0 ? '?' : '&');
            try {
                result.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return result;
    }
}
