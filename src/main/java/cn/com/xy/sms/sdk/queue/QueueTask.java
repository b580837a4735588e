/*
 * Carries only an int type that is fixed at construction.
 */
package cn.com.xy.sms.sdk.queue;

/**
 * A queued job of the SDK, named by its type.
 */
public class QueueTask {
    public final int type;

    public QueueTask(int type) {
        this.type = type;
    }
}
