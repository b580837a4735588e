/*
 * Maps each reserved property key to its id; isExsited does an exact, case-sensitive lookup, so
 * "networkType" matches, "networktype" does not, and null never matches.
 */
package com.letv.tracker2.enums;

/**
 * Reserved property keys; a caller's own key equal to one of these is sent as "ERR:" plus the key.
 */
public enum Key {
    Content("content"),
    From("from"),
    To("to"),
    Type("type"),
    Url("url"),
    auid("auid"),
    networkType("networkType");

    private final String keyId;

    Key(String keyId) {
        this.keyId = keyId;
    }

    public String getKeyId() {
        return keyId;
    }

    /** Whether some constant has this id, so that a caller's own id can't pass for it. */
    public static boolean isExsited(String keyId) {
        for (Key value : values()) {
            if (value.keyId.equals(keyId)) {
                return true;
            }
        }
        return false;
    }
}
