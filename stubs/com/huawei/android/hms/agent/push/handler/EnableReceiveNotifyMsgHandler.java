package com.huawei.android.hms.agent.push.handler;

/** Stand-in for HMS agent's notification switch callback. */
public interface EnableReceiveNotifyMsgHandler {
    void onResult(int rst);
}
