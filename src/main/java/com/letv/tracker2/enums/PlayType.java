/*
 * Maps each kind of play to the string id that getId returns.
 */
package com.letv.tracker2.enums;

/**
 * The kind of a video play.
 */
public enum PlayType {
    ;

    private final String id;

    PlayType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
