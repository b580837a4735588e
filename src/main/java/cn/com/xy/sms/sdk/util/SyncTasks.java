/*
 * Submits TaskRunners.taskFour, taskFive and taskSix to ExecutorHolder.executor, in that order,
 * each through executeIfIdle.
 */
package cn.com.xy.sms.sdk.util;

import cn.com.xy.sms.sdk.queue.ExecutorHolder;

/**
 * The number jobs the update thread starts with each update: each runs unless it is running.
 */
public class SyncTasks {
    public static void execute() {
        TaskRunners.executeIfIdle(ExecutorHolder.executor, TaskRunners.taskFour);
        TaskRunners.executeIfIdle(ExecutorHolder.executor, TaskRunners.taskFive);
        TaskRunners.executeIfIdle(ExecutorHolder.executor, TaskRunners.taskSix);
    }
}
