/*
 * Runs each upload on its own single-thread executor, so uploads go one at a time in the order
 * they were enqueued, while enqueue returns at once.
 */
package cn.com.xy.sms.sdk.queue;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.net.NetRequester;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads the SDK's logs one batch at a time; the callback hears the server's answer.
 */
public class SendQueue {
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor();

    public static void enqueue(final int type, final String data, final XyCallBack callback) {
        QUEUE.execute(new Runnable() {
            @Override
            public void run() {
                // Null data answers (-1, "no data") without any network call; other data goes to
                // NetRequester on the log/upload path, with the type as a query parameter.
                if (data == null) {
                    callback.execute(-1, "no data");
                    return;
                }
                NetRequester.send(false, "log/upload?type=" + type, data, callback);
            }
        });
    }
}
