/*
 * Maps each event result to the string id that getId returns.
 */
package com.letv.tracker2.enums;

/**
 * The result of an event.
 */
public enum EventResult {
    ;

    private final String id;

    EventResult(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
