package cn.com.xy.sms.sdk.Iservice;

/**
 * The SDK's callback: each job reports its state and results through execute.
 */
public interface XyCallBack {
    void execute(Object... objs);
}
