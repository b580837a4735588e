package com.android.utility.volleyplus;

import java.util.Map;

/**
 * Stand-in for VolleyPlus's cache entry type (part of the VolleyPlus replacement over OkHttp in
 * stubs/). Responses carry it; no disk cache is kept.
 */
public interface Cache {
    class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        public long ttl;
        public long softTtl;
        public Map<String, String> responseHeaders;
    }
}
