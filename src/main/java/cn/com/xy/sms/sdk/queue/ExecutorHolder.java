/*
 * Holds the SDK's thread pools as static fields that are created when the class loads and never
 * shut down here. Callers pick a pool by the kind of work, and a job may rename its pool thread
 * and lower its priority.
 */
package cn.com.xy.sms.sdk.queue;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's thread pools: the shared one for short jobs and one each for batch queries, IO
 * (url previews), cache loading, cache refreshing and url parsing.
 */
public class ExecutorHolder {
    /**
     * This pool is public and shared: at most three jobs run at once, and the rest wait in an
     * unbounded queue.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Each single-thread executor runs its jobs one at a time, in the order they were submitted.
     */
    private static final ExecutorService batchExecutor = Executors.newSingleThreadExecutor();
    private static final ExecutorService ioExecutor = Executors.newFixedThreadPool(2);
    private static final ExecutorService loadExecutor = Executors.newSingleThreadExecutor();
    private static final ExecutorService refreshExecutor = Executors.newSingleThreadExecutor();
    private static final ExecutorService urlPool = Executors.newSingleThreadExecutor();

    public static ExecutorService getBatchExecutor() {
        return batchExecutor;
    }

    public static ExecutorService getIoExecutor() {
        return ioExecutor;
    }

    public static ExecutorService getLoadExecutor() {
        return loadExecutor;
    }

    public static ExecutorService getRefreshExecutor() {
        return refreshExecutor;
    }

    public static ExecutorService getUrlPool() {
        return urlPool;
    }

    /**
     * Names the running pool thread after its job and lowers its priority (Android's nice value,
     * 10 = background).
     */
    public static void setThreadNameAndPriority(String name, int priority) {
        // The name stays on the pooled thread for later jobs until one of them renames it. A
        // failure to set the priority is ignored, and the name already set is kept.
        Thread t = Thread.currentThread();
        t.setName(name);
        try {
            Process.setThreadPriority(priority);
        } catch (Throwable e) {
        }
    }
}
