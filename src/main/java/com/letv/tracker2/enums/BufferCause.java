/*
 * Maps each buffer cause to the string id that getId returns.
 */
package com.letv.tracker2.enums;

/**
 * Why a play buffered.
 */
public enum BufferCause {
    ;

    private final String id;

    BufferCause(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
