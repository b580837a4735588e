/*
 * Makes string requests with the same header scheme as the JSON variant: the parent's headers when
 * no HttpHeaderParameter is given, otherwise signature headers when needSignature() holds, plus a
 * User-Agent from browser settings. parseNetworkResponse decodes the body with the Content-Type
 * charset and always reports success, with cache metadata from the response.
 */
package com.android.newsflow.network.volleyext;

import com.android.newsflow.network.HttpHeaderParameter;
import com.android.newsflow.setting.BrowserSetting;
import com.android.utility.volleyplus.NetworkResponse;
import com.android.utility.volleyplus.Response;
import com.android.utility.volleyplus.error.AuthFailureError;
import com.android.utility.volleyplus.request.StringRequest;
import com.android.utility.volleyplus.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StringRequestExt extends StringRequest {

    /**
     * Null selects the parent's default headers.
     */
    HttpHeaderParameter headerParameter;

    public StringRequestExt(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, HttpHeaderParameter headerParameter) {
        super(url, listener, errorListener);
        this.headerParameter = headerParameter;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (headerParameter == null) {
            return super.getHeaders();
        } else {
            // The map is built fresh per call; User-Agent is added last and overrides a signature
            // header of the same name.
            Map<String, String> headers = new HashMap<String, String>();

            if (headerParameter.needSignature()) {
                Iterator iter = headerParameter.headers.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    String key = (String) entry.getKey();
                    String val = (String) entry.getValue();
                    headers.put(key, val);
                }
            }
            headers.put("User-Agent", BrowserSetting.getInstance().getUserAgentString());
            return headers;
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from parseCharset, e.g. "text/html; charset=GBK" gives "GBK", and
            // "text/html" alone gives "UTF-8".
            parsed = new String(response.data, parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name falls back to the platform default charset, so this
            // method never yields an error response.
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Extracts a {@link String} from response headers
     *
     * @param headers headers of response
     * @return an extracted {@link String} from response headers
     */
    public static String parseCharset(Map<String, String> headers) {
        // Skips the media type at index 0 and returns the first "charset=value" parameter;
        // anything else leads to UTF-8.
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2) {
                    if (pair[0].equals("charset")) {
                        return pair[1];
                    }
                }
            }
        }
        return "UTF-8";
    }

}
