package com.huawei.android.hms.agent.push.handler;

/** Stand-in for HMS agent's token request callback. */
public interface GetTokenHandler {
    void onResult(int rst);
}
