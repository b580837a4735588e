/*
 * Maps each network model to the string id that getId returns.
 */
package com.letv.tracker2.enums;

/**
 * The network a play runs over.
 */
public enum NetworkModel {
    ;

    private final String id;

    NetworkModel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
