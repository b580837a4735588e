/*
 * Base for outgoing tracker messages. Subclasses turn their payload into a send or a saved file,
 * both tagged with the network id they are given.
 */
package com.letv.tracker.msg.sbean;

/**
 * A tracker message ready to go: sent to the report server, or saved in the unsent folder to be
 * sent later.
 */
public abstract class Message {
    public abstract void buildMessage();

    /** @return whether the message was sent */
    public abstract boolean sendToServer(int netId);

    public abstract void saveToLocal(int netId);
}
