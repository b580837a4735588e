/*
 * Maps each kind of operation to the string id that getId returns.
 */
package com.letv.tracker2.enums;

/**
 * How an event was operated.
 */
public enum Operation {
    ;

    private final String id;

    Operation(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
