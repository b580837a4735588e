package cn.jiguang.verifysdk.api;

/** Stand-in for JVerification's sign-in result callback. */
public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
