/*
 * Builds JSON requests for the volleyplus queue that send optional custom headers plus a
 * User-Agent from browser settings, and decode the body with the charset named in Content-Type.
 * getHeaders picks either the parent's headers or a fresh map built from the HttpHeaderParameter.
 * parseNetworkResponse turns the bytes into a JSONObject using parseCharset, with cache metadata
 * taken from the response.
 */
package com.android.newsflow.network.volleyext;

import com.android.newsflow.network.HttpHeaderParameter;
import com.android.newsflow.setting.BrowserSetting;
import com.android.utility.volleyplus.NetworkResponse;
import com.android.utility.volleyplus.Response;
import com.android.utility.volleyplus.error.AuthFailureError;
import com.android.utility.volleyplus.error.ParseError;
import com.android.utility.volleyplus.toolbox.HttpHeaderParser;
import com.android.utility.volleyplus.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequestExt extends JsonObjectRequest{

    /**
     * May be null; null makes getHeaders return the parent's headers untouched.
     */
    HttpHeaderParameter headerParameter;

    public JsonObjectRequestExt(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, HttpHeaderParameter headerParameter) {
        super(method, url, jsonRequest, listener, errorListener);
        this.headerParameter = headerParameter;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (headerParameter == null) {
            return super.getHeaders();
        } else {
            // A new map is built on each call. The parameter's headers are copied only when
            // needSignature() is true, so otherwise the request carries just User-Agent.
            // User-Agent is put last and replaces any entry of the same name.
            Map<String, String> headers = new HashMap<>();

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
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> jsonResponse;

        try {
            String jsonString =
                    new String(response.data,
                            parseCharset(response.headers));
            // The cache entry comes from the response headers via HttpHeaderParser.
            jsonResponse = Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            // An unknown charset and malformed JSON both reach the error listener as ParseError
            // instead of being thrown.
            jsonResponse = Response.error(new ParseError(e));
        } catch (JSONException je) {
            jsonResponse = Response.error(new ParseError(je));
        }

        return jsonResponse;
    }


    /**
     * Extracts a {@link String} from response headers
     *
     * @param headers headers of response
     * @return an extracted {@link String} from response headers
     */
    public static String parseCharset(Map<String, String> headers)
    {
        // E.g. "application/json; charset=GBK" splits into ["application/json", " charset=GBK"];
        // index 0, the media type, is skipped, and "charset=GBK" gives "GBK".
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                // Parameters without exactly one '=' or with another name are ignored; the first
                // charset match wins, and its value is returned as written.
                if (pair.length == 2) {
                    if (pair[0].equals("charset")) {
                        return pair[1];
                    }
                }
            }
        }
        // This is the default when there is no Content-Type or no charset parameter.
        return "UTF-8";
    }
}
