package com.huawei.android.hms.agent.common.handler;

/** Stand-in for HMS agent's connect callback. */
public interface ConnectHandler {
    void onConnect(int rst);
}
