/*
 * Keeps one shared bag of lookup state per key in a static registry. getOrCreate always hands back
 * the same instance for the same key, and callers read and write its public maps and sets
 * directly. Every map and set is backed by a ConcurrentHashMap, so threads may change entries
 * without outside locking, but none of them accepts null keys or elements. Nothing in this class
 * removes a registry entry, so a key's state lasts as long as the class is loaded.
 */
package cn.com.xy.sms.sdk.util;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The state of the SDK's lookups for one key (a number or a source): results got, and the keys
 * queued, running, pending, failed or stale.
 */
public class UrlSessionState {
    /**
     * Registry of sessions by key; only getOrCreate writes to it.
     */
    private static final Map<String, UrlSessionState> SESSIONS = new ConcurrentHashMap<String, UrlSessionState>();

    public final Map<String, JSONObject> resultCache = new ConcurrentHashMap<String, JSONObject>();
    public final Map<String, Map> parsedResults = new ConcurrentHashMap<String, Map>();
    public final Map<String, JSONObject> pendingData = new ConcurrentHashMap<String, JSONObject>();
    public final Map<String, JSONObject> previewMap = new ConcurrentHashMap<String, JSONObject>();
    public final Map<String, JSONObject> rcsResultMap = new ConcurrentHashMap<String, JSONObject>();
    public final Map<String, JSONObject> rcsResults = new ConcurrentHashMap<String, JSONObject>();
    public final Map<String, JSONObject> movieResults = new ConcurrentHashMap<String, JSONObject>();
    public final Map<String, JSONObject> urlResults = new ConcurrentHashMap<String, JSONObject>();

    public final Set<String> failedKeys = newSet();
    public final Set<String> inQueueKeys = newSet();
    public final Set<String> invalidKeys = newSet();
    public final Set<String> movieParsingKeys = newSet();
    public final Set<String> pendingKeys = newSet();
    public final Set<String> queuedKeys = newSet();
    public final Set<String> rcsFailedKeys = newSet();
    public final Set<String> rcsRunningKeys = newSet();
    public final Set<String> runningKeys = newSet();
    public final Set<String> staleKeys = newSet();
    public final Set<String> urlParsingKeys = newSet();

    /**
     * A set view over a ConcurrentHashMap, so many threads may add, remove and test members at
     * once without extra locking.
     */
    private static Set<String> newSet() {
        return java.util.Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    }

    public static UrlSessionState getOrCreate(String key) {
        // A null key is folded into the empty-string key, so both share one session.
        String k = key == null ? "" : key;
        UrlSessionState s = SESSIONS.get(k);
        if (s == null) {
            // Double-checked lookup: the lock-free get serves the common case, and the second get
            // under the lock stops two threads that both missed from storing two different
            // instances for one key.
            synchronized (SESSIONS) {
                s = SESSIONS.get(k);
                if (s == null) {
                    s = new UrlSessionState();
                    SESSIONS.put(k, s);
                }
            }
        }
        return s;
    }
}
