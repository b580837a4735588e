/*
 * Classifies HTTP status codes as retryable and counts errors per url in a process-wide map that
 * nothing here resets.
 */
package cn.com.xy.sms.sdk.net.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HTTP errors of the SDK's requests: server errors (5xx) and timeouts may be retried; other
 * errors are counted per url.
 */
public class HttpErrorPolicy {
    private static final Map<String, Integer> ERRORS = new ConcurrentHashMap<String, Integer>();

    public static boolean isRetryable(int responseCode) {
        // For example, 503 and 408 are retryable, while 404 and 200 are not.
        return responseCode >= 500 || responseCode == 408;
    }

    public static void recordError(String url) {
        Integer n = ERRORS.get(url);
        // A url never recorded counts 0, and the first recordError makes it 1.
        ERRORS.put(url, n == null ? 1 : n + 1);
    }

    public static int getErrorCount(String url) {
        Integer n = ERRORS.get(url);
        return n == null ? 0 : n;
    }
}
