/*
 * Shares one lazily built OkHttpClient across all requests and adds helpers for GET, query
 * strings, JSON-to-map conversion and multipart upload. Every call goes through enqueue, so it
 * runs asynchronously and the Callback fires on an OkHttp background thread. postFile builds the
 * multipart form from formData, streams the file through a RequestBody that reports progress, adds
 * the header entries last, then enqueues.
 */
package com.pelnefen.game.base.util;

import android.net.Uri;
import android.text.TextUtils;

import com.pelnefen.game.base.listener.IProgressListener;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class OkHttpUtil {

    private static OkHttpClient sClient;

    /**
     * synchronized makes the lazy creation happen only once even when several threads call first;
     * a single client shares one connection pool and thread pool.
     */
    public static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    public static Call enqueue(Request request, Callback callback) {
        Call call = getClient().newCall(request);
        call.enqueue(callback);
        // The returned Call lets the caller cancel the request.
        return call;
    }

    public static Call get(String url, Callback callback) {
        return enqueue(new Request.Builder().url(url).get().build(), callback);
    }

    public static Call downLoadFile(Request request, Callback callback) {
        return enqueue(request, callback);
    }

    public static String appendUrlParam(String url, String key, String value) {
        // A null value becomes an empty parameter, "key=", in appendUrlParams.
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return appendUrlParams(url, map);
    }

    /** Adds the params to the url's query, encoded. */
    public static String appendUrlParams(String url, Map<String, String> params) {
        // With nothing to add, the url comes back unchanged.
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) return url;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // appendQueryParameter percent-encodes, so "a b" becomes "a%20b"; existing parameters
            // stay, and a repeated key is added again rather than replaced.
            builder.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return builder.build().toString();
    }

    /** A JSON object's members as strings; empty for null. */
    public static Map<String, String> parseJsonToMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        if (json == null) return map;
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString renders numbers as text, so {"n":1} gives "1".
            map.put(key, json.optString(key));
        }
        return map;
    }

    /**
     * Posts the file as multipart field name, with the formData fields beside it; the listener
     * hears (percent, bytes sent, total bytes) as the body is written.
     */
    public static Call postFile(String url, String name, JSONObject header, JSONObject formData,
                                final IProgressListener listener, Callback callback, final File file) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : parseJsonToMap(formData).entrySet()) {
            builder.addFormDataPart(e.getKey(), e.getValue());
        }
        final MediaType type = MediaType.parse("application/octet-stream");
        // A custom body so that writeTo can count bytes as they go into the sink.
        RequestBody fileBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return type;
            }

            @Override
            public long contentLength() {
                // The length supplies Content-Length and the progress total; it is 0 for an empty
                // or missing file, in which case no progress is reported.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = contentLength();
                long sent = 0;
                Source source = Okio.source(file);
                try {
                    okio.Buffer buf = new okio.Buffer();
                    long read;
                    // Each step reads at most 8192 bytes into buf, and sink.write moves them out,
                    // so buf is empty again before the next read.
                    while ((read = source.read(buf, 8192)) != -1) {
                        sink.write(buf, read);
                        sent += read;
                        if (listener != null && total > 0) {
                            // Long integer math: 4096 of 10000 bytes gives 40 percent. The
                            // listener is called on the thread writing the body, not the main
                            // thread.
                            listener.onProgressUpdate(sent * 100 / total, sent, total);
                        }
                    }
                } finally {
                    // The file source is closed even when writing fails with an IOException.
                    source.close();
                }
            }
        };
        // The part uses the file's own name as its filename under the form field name.
        builder.addFormDataPart(name, file.getName(), fileBody);
        Request.Builder rb = new Request.Builder().url(url).post(builder.build());
        // A null header object yields an empty map, so no headers are added.
        for (Map.Entry<String, String> e : parseJsonToMap(header).entrySet()) {
            rb.addHeader(e.getKey(), e.getValue());
        }
        return enqueue(rb.build(), callback);
    }
}
