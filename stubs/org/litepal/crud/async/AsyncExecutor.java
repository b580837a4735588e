package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for LitePal's async executor base (part of the LitePal replacement in stubs/): as in
 * LitePal, the submitted task starts on a worker thread when listen() is called.
 */
public class AsyncExecutor {
    private Runnable pendingTask;

    public void submit(Runnable task) {
        this.pendingTask = task;
    }

    protected void execute() {
        if (pendingTask != null) {
            Thread thread = new Thread(pendingTask, "LitePal-async");
            pendingTask = null;
            thread.start();
        }
    }

    public void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
