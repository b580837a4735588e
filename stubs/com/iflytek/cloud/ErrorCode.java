package com.iflytek.cloud;

/** Stand-in for iFlytek's error codes: the ones used here. */
public class ErrorCode {
    public static final int SUCCESS = 0;
    /** No network reachable for the cloud engine. */
    public static final int ERROR_NO_NETWORK = 20001;
}
