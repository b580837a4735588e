/*
 * String-keyed cache with an optional size cap and per-entry expiry, built on an access-ordered
 * LinkedHashMap. get drops an expired entry when it reads one. When the cap is reached, put first
 * evicts the least recently accessed half. get and put lock the instance; size and clear do not.
 */
package cn.com.xy.sms.sdk.service.notification;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 缓存键类型String 值类型泛型
 */
public final class LruCache2<T> {

    private static int NO_LIMIT = -1;
    private static int INITIAL_CAPACITY = 16;
    private static float LOAD_FACTOR = 0.75F;

    // 支持的缓存条目上限
    private int maxSize = NO_LIMIT;
    // 缓存存活时间（千分之一秒）
    private long defaultTtl = -1L;
    // 缓存内容
    private LinkedHashMap<String, CacheEntry<T>> entries;

    private boolean isFresh(String key) {
        CacheEntry<T> entry = entries.get(key);
        return entry != null && !entry.isExpired();
    }

    public LruCache2() {
        // The true flag orders iteration by access, least recently used first, so removing from
        // the iterator's head drops the oldest entries.
        entries = new LinkedHashMap<String, CacheEntry<T>>(INITIAL_CAPACITY, LOAD_FACTOR, true);
    }

    public LruCache2(int maxSize) {
        this(maxSize, -1L);
    }

    /**
     * maxSize -1 disables eviction, and defaultTtl -1 makes entries added by put(key, value) never
     * expire.
     */
    private LruCache2(int maxSize, long defaultTtl) {
        this();
        this.maxSize = maxSize;
        this.defaultTtl = defaultTtl;
    }

    public int size() {
        return entries.size();
    }

    public T get(String key) {
        synchronized (this) {
            CacheEntry<T> entry = entries.get(key);
            if (entry == null) {
                return null;
            } else if (entry.expireTime != -1L && entry.isExpired()) {
                entries.remove(key);
                return null;
            } else {
                return entry.value;
            }
        }
    }

    public void put(String key, T t) {
        put(key, t, defaultTtl);
    }

    public synchronized void put(String key, T t, long ttl) {
        // Example: with maxSize 20, the 21st put finds 20 entries and removes 10 before adding,
        // leaving 11. With maxSize 1, n is still 1.
        if (maxSize != NO_LIMIT && entries.size() >= maxSize) {
            int n = Math.max(maxSize / 2, 1);
            Iterator<Map.Entry<String, CacheEntry<T>>> iter = entries.entrySet().iterator();
            for (int index = 0; index < n; index++) {
                iter.next();
                iter.remove();
            }
        }
        entries.put(key, new CacheEntry<T>(t, ttl));
    }

    private void evictHalf() {
        int n = Math.max(maxSize / 2, 1);
        Iterator<Map.Entry<String, CacheEntry<T>>> iter = entries.entrySet().iterator();
        for (int index = 0; index < n; index++) {
            iter.next();
            iter.remove();
        }
    }

    public void clear() {
        if (entries != null && entries.size() > 0) {
            entries.clear();
        }
    }
}
