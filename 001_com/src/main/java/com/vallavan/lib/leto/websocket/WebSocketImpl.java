package com.vallavan.lib.leto.websocket;

// SKELETON
public class WebSocketImpl {
}
