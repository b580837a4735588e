/*
 * A HashMap whose put, get and containsKey lower-case the key's toString, so "Bell" and "bell"
 * reach the same entry.
 */
package com.eldeno.clock.starclock.utils;

import java.util.HashMap;

/**
 * Case insensitive map wrapper class
 */
public class CaseInsensitiveMap<K, V> extends HashMap<K, V> {
    @Override
    public V put(K key, V value) {
        // Keys are stored lower-cased, so keySet returns them in lower case; a null key throws
        // NullPointerException from toString.
        return super.put((K) key.toString().toLowerCase(), value);
    }

    @Override
    public V get(Object key) {
        return super.get(key.toString().toLowerCase());
    }

    @Override
    public boolean containsKey(Object key) {
        return super.containsKey(key.toString().toLowerCase());
    }
}
