/*
 * Maps each failure cause to the string id that getId returns.
 */
package com.letv.tracker2.enums;

/**
 * Why a play failed.
 */
public enum FailedCause {
    ;

    private final String id;

    FailedCause(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
