package com.android.utility.volleyplus.toolbox;

import com.android.utility.volleyplus.Cache;
import com.android.utility.volleyplus.NetworkResponse;

import java.util.Map;

/** Stand-in for VolleyPlus's header helpers: the cache entry and the charset of a response. */
public class HttpHeaderParser {
    /**
     * Unlike Volley, Date, Expires, Cache-Control and Last-Modified are ignored here; only the
     * data, ETag and headers are set.
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = response.headers.get("ETag");
        entry.responseHeaders = response.headers;
        return entry;
    }

    public static String parseCharset(Map<String, String> headers) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2 && pair[0].equals("charset")) {
                    return pair[1];
                }
            }
        }
        return "ISO-8859-1";
    }
}
