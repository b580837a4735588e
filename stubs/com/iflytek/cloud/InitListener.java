package com.iflytek.cloud;

/** Stand-in for iFlytek's engine init callback. */
public interface InitListener {
    void onInit(int code);
}
