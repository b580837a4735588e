/*
 * When anything is queued, empties the queue and hands six task runners to
 * TaskRunners.executeIfIdle on the shared pool; the types of the queued tasks play no part in
 * which runners start.
 */
package cn.com.xy.sms.sdk.queue;

import cn.com.xy.sms.sdk.util.TaskRunners;

/**
 * Runs the queued jobs: once jobs are queued, the SDK's task runners that are idle start on the
 * shared pool.
 */
public class QueueProcessor {
    public static void start() {
        // With an empty queue nothing starts, so a task must be added before start has any effect.
        if (QueueManager.QUEUE.isEmpty()) {
            return;
        }
        QueueManager.QUEUE.clear();
        TaskRunners.executeIfIdle(ExecutorHolder.executor, TaskRunners.taskOne);
        TaskRunners.executeIfIdle(ExecutorHolder.executor, TaskRunners.taskTwo);
        TaskRunners.executeIfIdle(ExecutorHolder.executor, TaskRunners.taskThree);
        TaskRunners.executeIfIdle(ExecutorHolder.executor, TaskRunners.taskFour);
        TaskRunners.executeIfIdle(ExecutorHolder.executor, TaskRunners.taskFive);
        TaskRunners.executeIfIdle(ExecutorHolder.executor, TaskRunners.taskSix);
    }
}
