package com.android.utility.volleyplus.request;

import com.android.utility.volleyplus.NetworkResponse;
import com.android.utility.volleyplus.Request;
import com.android.utility.volleyplus.Response;
import com.android.utility.volleyplus.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/** Stand-in for VolleyPlus's StringRequest: the body decoded in the response's charset. */
public class StringRequest extends Request<String> {
    private final Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
