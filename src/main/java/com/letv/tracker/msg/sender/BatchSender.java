/*
 * Singleton with two send paths. A batch request is serialized and posted as MsgType.Batch, while
 * bytes that are already compressed go out unchanged as MsgType.CmpsBatch; both go through
 * MessageSender.
 */
package com.letv.tracker.msg.sender;

import com.letv.tracker.msg.proto.BatchRequestProto;
import com.letv.tracker2.enums.MsgType;

/**
 * Sends batches of events, as requests or as already compressed bytes to the report server.
 */
public final class BatchSender {
    private static final BatchSender INSTANCE = new BatchSender();

    private BatchSender() {
    }

    public static BatchSender getInstance() {
        return INSTANCE;
    }

    public void send(byte ext, BatchRequestProto.BatchRequest request) {
        MessageSender.send(ext, MsgType.Batch, request.toByteArray());
    }

    /**
     * The bytes are posted as given, and nothing here compresses or checks them.
     */
    public void send(byte ext, byte[] compressed) {
        MessageSender.send(ext, MsgType.CmpsBatch, compressed);
    }
}
