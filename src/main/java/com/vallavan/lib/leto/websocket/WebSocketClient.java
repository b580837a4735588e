package com.vallavan.lib.leto.websocket;

import org.json.JSONObject;

/**
 * One web socket of a game.
 */
public interface WebSocketClient {

    /** Hears a socket; each event does nothing unless overridden. */
    interface WebSocketListener {
        default void onOpen(WebSocketClient socket) {
        }

        default void onMessage(WebSocketClient socket, String text) {
        }

        default void onMessage(WebSocketClient socket, byte[] bytes) {
        }

        default void onClosed(WebSocketClient socket, int code, String reason) {
        }

        default void onFailure(WebSocketClient socket, Throwable t) {
        }
    }

    void connect(String url, String protocol, JSONObject header, boolean tcpNoDelay, WebSocketListener listener);

    boolean send(String text);

    boolean send(byte[] bytes);

    void close(int code, String reason);

    void cancel();
}
