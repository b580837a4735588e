package com.vallavan.lib.leto.websocket;

// SKELETON
public interface WebSocketClient {
    public interface WebSocketListener {  }
}
