/*
 * Maps each predefined app type to its app id; isExsited scans every constant for an exact,
 * case-sensitive match, and a null id never matches.
 */
package com.letv.tracker2.enums;

/**
 * Predefined app types, by app id.
 */
public enum AppType {
    ;

    private final String appId;

    AppType(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    /** Whether some constant has this id, so that a caller's own id can't pass for it. */
    public static boolean isExsited(String appId) {
        for (AppType value : values()) {
            if (value.appId.equals(appId)) {
                return true;
            }
        }
        return false;
    }
}
