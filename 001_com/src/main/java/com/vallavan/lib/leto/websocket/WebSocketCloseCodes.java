package com.vallavan.lib.leto.websocket;

// SKELETON
public enum WebSocketCloseCodes {
}
