package com.kymjs.rxvolley;

import android.os.Handler;
import android.os.Looper;

import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.kymjs.rxvolley.http.DefaultRetryPolicy;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for RxVolley's request entry (the RxVolley replacement in stubs/): runs the request over
 * OkHttp on a worker thread, retrying a failed attempt as the retry policy says, and calls the
 * callback on the main thread. GET sends the params in the query; POST sends them as a form, or
 * the JSON params as the body.
 */
public class RxVolley {
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "rxvolley");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    static {
        EXECUTOR.allowCoreThreadTimeOut(true);
    }
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void get(String url, HttpCallback callback) {
        new Builder().url(url).callback(callback).doTask();
    }

    public static void get(String url, HttpParams params, HttpCallback callback) {
        new Builder().url(url).params(params).callback(callback).doTask();
    }

    public static class Builder {
        private String url;
        private HttpParams params;
        private int method = Method.GET;
        private HttpCallback callback;
        private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();
        /**
         * Stored but never read, so no response is ever cached or served from a cache here, unlike
         * RxVolley, whose requests go through its Volley-style cache when caching is on.
         */
        private boolean shouldCache = true;
        private Object tag;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(HttpParams params) {
            this.params = params;
            return this;
        }

        public Builder httpMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder callback(HttpCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder retryPolicy(DefaultRetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public Builder shouldCache(boolean shouldCache) {
            this.shouldCache = shouldCache;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public void doTask() {
            final Request request = buildRequest();
            final DefaultRetryPolicy policy = retryPolicy;
            final HttpCallback cb = callback;
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    int timeout = policy.getTimeoutMs();
                    int code = -1;
                    String message = null;
                    String body = null;
                    for (int attempt = 0; attempt <= policy.getMaxRetries(); attempt++) {
                        OkHttpClient client = CLIENT.newBuilder()
                                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                                .readTimeout(timeout, TimeUnit.MILLISECONDS).build();
                        try {
                            Response response = client.newCall(request).execute();
                            try {
                                code = response.code();
                                body = response.body() != null ? response.body().string() : null;
                                message = response.message();
                            } finally {
                                response.close();
                            }
                            if (code >= 200 && code < 300) {
                                deliverSuccess(cb, body);
                                return;
                            }
                            if (code < 500) {
                                break;
                            }
                        } catch (IOException e) {
                            code = -1;
                            message = e.toString();
                            body = null;
                        }
                        timeout += (int) (timeout * policy.getBackoffMultiplier());
                    }
                    deliverFailure(cb, code, message, body);
                }
            });
        }

        private Request buildRequest() {
            Request.Builder builder = new Request.Builder();
            if (params != null) {
                for (Map.Entry<String, String> header : params.getHeaderMap().entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            if (method == Method.POST) {
                builder.url(url);
                if (params != null && params.getJsonParams() != null) {
                    builder.post(RequestBody.create(JSON, params.getJsonParams()));
                } else {
                    FormBody.Builder form = new FormBody.Builder();
                    if (params != null) {
                        for (Map.Entry<String, String> entry : params.getUrlParamsMap().entrySet()) {
                            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                        }
                    }
                    builder.post(form.build());
                }
            } else {
                String query = params == null ? "" : params.getUrlParams().toString();
                if (!query.isEmpty() && url.contains("?")) {
                    query = "&" + query.substring(1);
                }
                builder.url(url + query).get();
            }
            return builder.build();
        }
    }

    private static void deliverSuccess(final HttpCallback callback, final String body) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(body);
                callback.onFinish();
            }
        });
    }

    private static void deliverFailure(final HttpCallback callback, final int code, final String message,
                                       final String body) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, message, body);
                callback.onFinish();
            }
        });
    }
}
