/*
 * Named close codes with their numbers, read back through getCode; e.g. CLOSE_NORMAL.getCode() is
 * 1000.
 */
package com.vallavan.lib.leto.websocket;

/**
 * The close codes of RFC 6455.
 */
public enum WebSocketCloseCodes {
    CLOSE_NORMAL(1000),
    CLOSE_GOING_AWAY(1001),
    CLOSE_PROTOCOL_ERROR(1002),
    CLOSE_UNSUPPORTED(1003),
    /**
     * 1006 reports a connection lost without a close frame; RFC 6455 forbids sending it in one.
     */
    CLOSE_ABNORMAL(1006),
    CLOSE_INVALID_DATA(1007),
    CLOSE_POLICY_VIOLATION(1008),
    CLOSE_TOO_LARGE(1009),
    CLOSE_SERVER_ERROR(1011);

    private final int code;

    WebSocketCloseCodes(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
