package cn.jiguang.verifysdk.api;

/** Stand-in for JVerification's sign-in page event callback. */
public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
