/*
 * Cached value with an absolute expiry in milliseconds, where -1 never expires. For example, ttl
 * 30000 set at time 1000 expires after 31000.
 */
package cn.com.xy.sms.sdk.service.notification;

public final class CacheEntry<T> {

    T value;
    long expireTime;

    public CacheEntry(T value, long ttl) {
        this.value = value;
        this.expireTime = ttl == -1L ? ttl : System.currentTimeMillis() + ttl;
    }

    public boolean isExpired() {
        return this.expireTime != -1L && this.expireTime < System.currentTimeMillis();
    }
}
