/*
 * Singleton that serializes an event request and posts it as MsgType.Event through MessageSender.
 * Its unchecked exceptions pass straight to the caller of send.
 */
package com.letv.tracker.msg.sender;

import com.letv.tracker.msg.proto.EventRequestProto;
import com.letv.tracker2.enums.MsgType;

/**
 * Sends event requests to the report server.
 */
public final class EventSender {
    private static final EventSender INSTANCE = new EventSender();

    private EventSender() {
    }

    public static EventSender getInstance() {
        return INSTANCE;
    }

    public void send(byte ext, EventRequestProto.EventRequest request) {
        MessageSender.send(ext, MsgType.Event, request.toByteArray());
    }
}
