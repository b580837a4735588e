package com.android.utility.volleyplus;

import com.android.utility.volleyplus.error.AuthFailureError;
import com.android.utility.volleyplus.error.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for VolleyPlus's request base (part of the VolleyPlus replacement over OkHttp in
 * stubs/): method, URL, headers and body of a request, how its response is parsed and delivered.
 * A RequestQueue runs it.
 */
public abstract class Request<T> implements Comparable<Request<T>> {
    /**
     * Only four methods here; Volley also has HEAD, OPTIONS, TRACE, PATCH and
     * DEPRECATED_GET_OR_POST.
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
    }

    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private Object tag;
    private boolean shouldCache = true;
    private volatile boolean canceled;
    /**
     * A plain field here, where Volley takes the timeout from the request's RetryPolicy.
     */
    private int timeoutMs = 2500;
    private Integer sequence;

    public Request(int method, String url, Response.ErrorListener listener) {
        this.method = method;
        this.url = url;
        this.errorListener = listener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Request<?> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public final Request<?> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    public final boolean shouldCache() {
        return shouldCache;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    protected String getParamsEncoding() {
        return DEFAULT_PARAMS_ENCODING;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    /** The body: the form-encoded params by default, or null for none. */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                encoded.append(URLEncoder.encode(entry.getKey(), getParamsEncoding())).append('=')
                        .append(URLEncoder.encode(entry.getValue(), getParamsEncoding()));
            }
            return encoded.toString().getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: " + getParamsEncoding(), e);
        }
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    @Override
    public int compareTo(Request<T> other) {
        // Order is by sequence alone; Volley puts the higher Priority first and uses the sequence
        // only between equal priorities.
        return sequence - other.sequence;
    }

    @Override
    public String toString() {
        return (canceled ? "[X] " : "[ ] ") + url + " " + sequence;
    }
}
