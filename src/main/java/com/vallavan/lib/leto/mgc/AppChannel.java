/*
 * Maps each host app channel to the fixed app id string it is known by; getValue returns that id.
 */
package com.vallavan.lib.leto.mgc;

/**
 * Host app channels (Leto app ids) that get their own coin and withdraw screens.
 */
public enum AppChannel {
    YIKE("1001"),
    YKGAMEBOX("1002"),
    BUSHUBAO("1003");

    private final String value;

    AppChannel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
