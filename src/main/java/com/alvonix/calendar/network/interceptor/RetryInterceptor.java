/*
 * OkHttp interceptor that loops over chain.proceed. With maxRetry 2 a request is sent at most
 * three times. After the last attempt an unsuccessful response is returned as it is and an
 * IOException is rethrown; a maxRetry of 0 or less sends the request once. It must be added as an
 * application interceptor, because OkHttp lets a network interceptor call proceed only once.
 */
package com.alvonix.calendar.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Repeats a request that failed with an IO error or an unsuccessful answer, at most maxRetry more
 * times.
 */
public class RetryInterceptor implements Interceptor {

    private final int maxRetry;

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int retry = 0;
        while (true) {
            try {
                Response response = chain.proceed(request);
                if (response.isSuccessful() || retry >= maxRetry) {
                    return response;
                }
                // Closed before the next attempt so its connection is released; only the response
                // that is returned stays open for the caller.
                response.close();
            } catch (IOException e) {
                if (retry >= maxRetry) {
                    throw e;
                }
            }
            retry++;
        }
    }
}
