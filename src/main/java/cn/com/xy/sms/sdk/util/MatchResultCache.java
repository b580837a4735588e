/*
 * Hands out one shared cache per match type from a static registry; the result map and the pending
 * set are concurrent, so threads may read and write them directly.
 */
package cn.com.xy.sms.sdk.util;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The verification results of one match type (as flight) by message key, and the messages whose
 * check is under way.
 */
public class MatchResultCache {
    private static final Map<String, MatchResultCache> CACHES = new ConcurrentHashMap<String, MatchResultCache>();

    public final Map<String, JSONObject> resultMap = new ConcurrentHashMap<String, JSONObject>();
    public final Set<String> pendingIds = java.util.Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /**
     * Synchronized so that two threads asking for a new type at once get the same instance;
     * entries are never removed, and matchType must not be null.
     */
    public static synchronized MatchResultCache obtain(String matchType) {
        MatchResultCache c = CACHES.get(matchType);
        if (c == null) {
            c = new MatchResultCache();
            CACHES.put(matchType, c);
        }
        return c;
    }
}
