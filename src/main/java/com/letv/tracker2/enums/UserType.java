/*
 * Maps each user type to the string id that getId returns.
 */
package com.letv.tracker2.enums;

/**
 * The kind of a playing user.
 */
public enum UserType {
    ;

    private final String id;

    UserType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
