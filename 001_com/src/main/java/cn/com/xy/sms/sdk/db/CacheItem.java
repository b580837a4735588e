package cn.com.xy.sms.sdk.db;

/**
 * One cached value and the time it expires (-1: never).
 */
public class CacheItem<T> {
    public T value;
    public long expireTime;

    public CacheItem(T value, long ttl) {
        this.value = value;
        this.expireTime = ttl < 0 ? -1L : System.currentTimeMillis() + ttl;
    }

    public boolean isExpired() {
        return expireTime != -1L && System.currentTimeMillis() > expireTime;
    }
}
