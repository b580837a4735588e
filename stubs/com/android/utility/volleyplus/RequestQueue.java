/*
 * Unlike Volley's queue, this one has no response cache and no start(). A request runs as soon as
 * it is added, and every response comes from the network, whatever its cache headers.
 */
package com.android.utility.volleyplus;

import android.os.Handler;
import android.os.Looper;

import com.android.utility.volleyplus.error.AuthFailureError;
import com.android.utility.volleyplus.error.NetworkError;
import com.android.utility.volleyplus.error.NoConnectionError;
import com.android.utility.volleyplus.error.ServerError;
import com.android.utility.volleyplus.error.TimeoutError;
import com.android.utility.volleyplus.error.VolleyError;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.TreeMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * Stand-in for VolleyPlus's request queue (part of the VolleyPlus replacement in stubs/): runs each
 * added request over OkHttp on a pool of four threads (retrying once, with the timeout doubled,
 * after a timeout), parses the response there and delivers the result or the error on the main
 * thread, unless the request was canceled.
 */
public class RequestQueue {
    public interface RequestFilter {
        boolean apply(Request<?> request);
    }

    private static final int THREADS = 4;
    /** As Volley's default retry policy: one retry after a timeout, with the timeout doubled. */
    private static final int MAX_RETRIES = 1;

    private final OkHttpClient client;
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(THREADS, THREADS, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "volleyplus");
                    thread.setDaemon(true);
                    return thread;
                }
            });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> current = new HashSet<>();
    private final AtomicInteger sequence = new AtomicInteger();

    public RequestQueue(OkHttpClient client) {
        this.client = client;
        executor.allowCoreThreadTimeOut(true);
    }

    public <T> Request<T> add(final Request<T> request) {
        request.setSequence(sequence.incrementAndGet());
        synchronized (current) {
            current.add(request);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
        return request;
    }

    public void cancelAll(RequestFilter filter) {
        synchronized (current) {
            for (Request<?> request : current) {
                if (filter.apply(request)) {
                    request.cancel();
                }
            }
        }
    }

    public void cancelAll(final Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        cancelAll(new RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getTag() == tag;
            }
        });
    }

    public void stop() {
        executor.shutdownNow();
    }

    private <T> void perform(final Request<T> request) {
        if (request.isCanceled()) {
            finish(request);
            return;
        }
        Response<T> response;
        try {
            NetworkResponse networkResponse = null;
            int timeoutMs = request.getTimeoutMs();
            // Unlike Volley, only a socket timeout is retried here, once, with the timeout doubled
            // (2500 ms, then 5000 ms). Every other failure, an auth failure included, is reported
            // at once.
            for (int attempt = 0; networkResponse == null; attempt++) {
                try {
                    networkResponse = execute(request, timeoutMs);
                } catch (SocketTimeoutException e) {
                    if (attempt >= MAX_RETRIES || request.isCanceled()) {
                        throw e;
                    }
                    timeoutMs += timeoutMs;
                }
            }
            if (networkResponse.statusCode < 200 || networkResponse.statusCode > 299) {
                VolleyError error = networkResponse.statusCode == 401 || networkResponse.statusCode == 403
                        ? new AuthFailureError(networkResponse) : new ServerError(networkResponse);
                response = Response.error(error);
            } else {
                response = request.parseNetworkResponse(networkResponse);
            }
        } catch (SocketTimeoutException e) {
            response = Response.error(new TimeoutError());
        } catch (UnknownHostException | ConnectException e) {
            response = Response.error(new NoConnectionError(e));
        } catch (IOException e) {
            response = Response.error(new NetworkError(e));
        } catch (VolleyError e) {
            response = Response.error(e);
        } catch (RuntimeException e) {
            response = Response.error(new VolleyError(e));
        }
        final Response<T> result = response;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                finish(request);
                if (request.isCanceled()) {
                    return;
                }
                if (result.isSuccess()) {
                    request.deliverResponse(result.result);
                } else {
                    request.deliverError(result.error);
                }
            }
        });
    }

    private void finish(Request<?> request) {
        synchronized (current) {
            current.remove(request);
        }
    }

    private NetworkResponse execute(Request<?> request, int timeoutMs) throws IOException, AuthFailureError {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        byte[] body = request.getBody();
        RequestBody requestBody = body == null ? null
                : RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
        switch (request.getMethod()) {
            case Request.Method.POST:
                builder.post(requestBody != null ? requestBody : RequestBody.create(null, new byte[0]));
                break;
            case Request.Method.PUT:
                builder.put(requestBody != null ? requestBody : RequestBody.create(null, new byte[0]));
                break;
            case Request.Method.DELETE:
                builder.delete(requestBody);
                break;
            default:
                builder.get();
                break;
        }
        OkHttpClient timed = client.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();
        okhttp3.Response response = timed.newCall(builder.build()).execute();
        try {
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String name : response.headers().names()) {
                headers.put(name, response.header(name));
            }
            byte[] data = response.body() != null ? response.body().bytes() : new byte[0];
            return new NetworkResponse(response.code(), data, headers);
        } finally {
            response.close();
        }
    }
}
