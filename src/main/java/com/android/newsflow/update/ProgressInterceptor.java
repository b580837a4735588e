/*
 * An OkHttp interceptor that lets the request run on through the chain, then hands back a copy of
 * the answer whose body is wrapped in ProgressResponseBody with the shared listener.
 */
package com.android.newsflow.update;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Wraps each answer's body so the listener hears how much of the download has arrived.
 */
public class ProgressInterceptor implements Interceptor {

    private final ProgressListener progressListener;

    public ProgressInterceptor(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        // newBuilder keeps the status, headers and request; only the body is swapped. Every
        // response passing through gets wrapped, error answers included.
        return originalResponse.newBuilder()
                .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                .build();
    }
}
