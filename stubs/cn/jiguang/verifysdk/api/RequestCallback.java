package cn.jiguang.verifysdk.api;

/** Stand-in for JVerification's init callback. */
public interface RequestCallback<T> {
    void onResult(int code, T msg);
}
