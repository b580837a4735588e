package com.xiaomi.mipush.sdk;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for MiPush's message: the members the receiver reads. */
public class MiPushMessage {
    private String messageId;
    private String title;
    private final Map<String, String> extra = new HashMap<>();

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
