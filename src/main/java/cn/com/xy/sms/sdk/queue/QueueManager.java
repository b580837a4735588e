/*
 * Holds an unbounded queue of QueueTask that QueueProcessor reads through the package-private
 * field; addTask skips null, and init drops whatever is pending.
 */
package cn.com.xy.sms.sdk.queue;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The queue of the SDK's jobs; QueueProcessor runs them.
 */
public class QueueManager {
    static final LinkedBlockingQueue<QueueTask> QUEUE = new LinkedBlockingQueue<QueueTask>();

    public static void init() {
        QUEUE.clear();
    }

    public static void addTask(QueueTask task) {
        if (task != null) {
            QUEUE.offer(task);
        }
    }
}
