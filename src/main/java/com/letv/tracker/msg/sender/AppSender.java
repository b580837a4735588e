/*
 * Singleton that serializes an app request with toByteArray and posts it as MsgType.App through
 * MessageSender. Failures come back as MessageSender's unchecked exceptions.
 */
package com.letv.tracker.msg.sender;

import com.letv.tracker.msg.proto.AppRequestProto;
import com.letv.tracker2.enums.MsgType;

/**
 * Sends app requests to the report server.
 */
public final class AppSender {
    private static final AppSender INSTANCE = new AppSender();

    private AppSender() {
    }

    public static AppSender getInstance() {
        return INSTANCE;
    }

    public void send(byte ext, AppRequestProto.AppRequest request) {
        MessageSender.send(ext, MsgType.App, request.toByteArray());
    }
}
