package com.xiaomi.mipush.sdk;

/** Stand-in for MiPush's command result. */
public class MiPushCommandMessage {
    private String command;
    private long resultCode;

    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }
}
