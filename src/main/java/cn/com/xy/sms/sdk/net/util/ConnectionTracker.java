/*
 * Keeps, per url, the time of the last track call, in milliseconds since the epoch, and answers 0
 * for a url never tracked.
 */
package cn.com.xy.sms.sdk.net.util;

import java.net.HttpURLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The last successful reply time of each url, so the SDK knows its server answers.
 */
public class ConnectionTracker {
    private static final Map<String, Long> LAST_OK = new ConcurrentHashMap<String, Long>();

    public static void track(String url, HttpURLConnection conn) {
        // The connection is not read, and a null url records nothing.
        if (url != null) {
            LAST_OK.put(url, System.currentTimeMillis());
        }
    }

    public static long getLastOkTime(String url) {
        Long t = LAST_OK.get(url);
        return t == null ? 0 : t;
    }
}
