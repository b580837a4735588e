package cn.com.xy.sms.sdk.Iservice;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * One parse on the engine's pool; it keeps its thread so a parse that overran can be stopped.
 */
public class MyThread implements Callable<Object> {
    private final String phoneNumber;
    private final String content;
    private final Map<String, String> extend;
    private volatile Thread rt;

    public MyThread(String phoneNumber, String content, Map<String, String> extend) {
        this.phoneNumber = phoneNumber;
        this.content = content;
        this.extend = extend;
    }

    public Thread getRt() {
        return rt;
    }

    @Override
    public Object call() throws Exception {
        rt = Thread.currentThread();
        try {
            return ParseUtilCommon.parseMessageWithmap(phoneNumber, content, extend);
        } finally {
            rt = null;
        }
    }
}
