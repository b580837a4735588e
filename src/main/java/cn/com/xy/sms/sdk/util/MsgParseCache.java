/*
 * Hands out one cache per phone number from a static registry, synchronized on the class.
 * ResultCache ties a result map to an id set, so putResult stores a result and marks its id in one
 * call. simpleResultCache fills simpleResultIds and bubbleResultCache fills bubbleResultIds.
 * Callers fill the miss sets and the two message maps directly.
 */
package cn.com.xy.sms.sdk.util;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The parse results of one number's messages, by message id: the simple (session) and bubble
 * results, the ids that have one or miss one, and each message's row.
 */
public class MsgParseCache {
    private static final Map<String, MsgParseCache> CACHES = new ConcurrentHashMap<String, MsgParseCache>();

    /** Results by message id; an id put here counts as having its result. */
    public static final class ResultCache<T> {
        private final Map<String, T> results = new ConcurrentHashMap<String, T>();
        private final Set<String> ids;

        ResultCache(Set<String> ids) {
            this.ids = ids;
        }

        public void putResult(String msgId, T result) {
            results.put(msgId, result);
            // The id set is the owning MsgParseCache's public set, so it grows as results arrive;
            // a null id or result throws, because ConcurrentHashMap allows neither.
            ids.add(msgId);
        }

        public T get(String msgId) {
            return results.get(msgId);
        }
    }

    public final Set<String> simpleResultIds = newSet();
    public final Set<String> simpleMissIds = newSet();
    public final Set<String> bubbleResultIds = newSet();
    public final Set<String> bubbleMissIds = newSet();
    public final ResultCache<JSONArray> simpleResultCache = new ResultCache<JSONArray>(simpleResultIds);
    public final ResultCache<JSONObject> bubbleResultCache = new ResultCache<JSONObject>(bubbleResultIds);
    public final Map<String, JSONObject> msgDataCache = new ConcurrentHashMap<String, JSONObject>();
    public final Map<String, JSONObject> msgDataIndex = new ConcurrentHashMap<String, JSONObject>();

    private static Set<String> newSet() {
        // A set backed by ConcurrentHashMap, so threads can add and test ids without locking.
        return java.util.Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    }

    /**
     * The number is used exactly as given, so the same number with and without a +86 prefix gets
     * two separate caches.
     */
    public static synchronized MsgParseCache getInstance(String phoneNumber) {
        MsgParseCache c = CACHES.get(phoneNumber);
        if (c == null) {
            c = new MsgParseCache();
            CACHES.put(phoneNumber, c);
        }
        return c;
    }
}
