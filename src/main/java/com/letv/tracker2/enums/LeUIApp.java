/*
 * Maps each built-in system app to its id; isExsited scans all three constants for an exact,
 * case-sensitive match, so "browser" matches but "Browser" does not.
 */
package com.letv.tracker2.enums;

/**
 * Built-in apps of the system UI, by app id.
 */
public enum LeUIApp {
    Browser("browser"),
    Calendar("calendar"),
    Desktop("desktop");

    private final String id;

    LeUIApp(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Whether some constant has this id, so that a caller's own id can't pass for it. */
    public static boolean isExsited(String id) {
        for (LeUIApp value : values()) {
            if (value.id.equals(id)) {
                return true;
            }
        }
        return false;
    }
}
