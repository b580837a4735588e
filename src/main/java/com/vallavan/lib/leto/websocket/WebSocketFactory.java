/*
 * Hands out one WebSocketClient per call; the caller then connects it.
 */
package com.vallavan.lib.leto.websocket;

/**
 * Makes the web sockets of the games.
 */
public interface WebSocketFactory {
    WebSocketClient create();
}
