/*
 * Maps each trigger source to the string id that getId returns.
 */
package com.letv.tracker2.enums;

/**
 * What started an app or event.
 */
public enum TriggerSourceType {
    ;

    private final String id;

    TriggerSourceType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
