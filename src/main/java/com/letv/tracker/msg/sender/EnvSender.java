/*
 * Singleton that serializes an environment request and posts it as MsgType.Environment through
 * MessageSender. A failed or refused post throws that method's unchecked exceptions to the caller.
 */
package com.letv.tracker.msg.sender;

import com.letv.tracker.msg.proto.EnvironmentRequestProto;
import com.letv.tracker2.enums.MsgType;

/**
 * Sends environment requests to the report server.
 */
public final class EnvSender {
    private static final EnvSender INSTANCE = new EnvSender();

    private EnvSender() {
    }

    public static EnvSender getInstance() {
        return INSTANCE;
    }

    public void send(byte ext, EnvironmentRequestProto.EnvironmentRequest request) {
        MessageSender.send(ext, MsgType.Environment, request.toByteArray());
    }
}
