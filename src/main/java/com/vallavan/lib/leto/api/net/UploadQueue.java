/*
 * Runs file uploads in list order with at most three in flight. enqueue appends a task, and
 * dispatchPending starts tasks from the front of uploadTasks; the first startedCount entries are
 * the started ones. Every finish, failure or cancel ends in removeTask, which drops the task,
 * cancels its HTTP call, starts the next pending task and posts onUploadTaskDone with the taskId.
 * setContext, setAppConfig and setHandler must all be called before the first enqueue. The context
 * must be an Activity that either is or provides an ILetoContainer.
 */
package com.vallavan.lib.leto.api.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.pelnefen.game.base.listener.IProgressListener;
import com.pelnefen.game.base.util.OkHttpUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadQueue {
    private Context context;
    private AppConfig appConfig;
    private Handler handler;
    /**
     * One listener is shared by every upload. Each report goes out as an onUploadProgressUpdate
     * event, and its payload carries no taskId.
     */
    private IProgressListener progressListener = new IProgressListener() {
        @Override
        public void onProgressUpdate(long progress, long totalSize, long curSize) {
            JSONObject info = new JSONObject();
            try {
                info.put("progress", progress);
                info.put("totalBytesSent", totalSize);
                info.put("totalBytesExpectedToSend", curSize);
            } catch (Exception e) {
                // A failure to build the JSON is only logged; the event is still sent with
                // whatever fields were added.
                LetoTrace.w("Page", "upload failed, assemble exception message to json error!");
            }
            getLetoContainer().notifyServiceSubscribeHandler("onUploadProgressUpdate", info.toString(), 0);
        }

        @Override
        public void abort() {

        }
    };
    /**
     * Holds pending and running tasks in order; the task at index i has been started exactly when
     * i < startedCount.
     */
    private List<UploadTask> uploadTasks = new ArrayList<>();
    private int startedCount = 0;
    /**
     * Moves up and down together with startedCount, and dispatchPending keeps it at three or
     * below.
     */
    private int runningCount = 0;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void enqueue(UploadTask uploadTask) {
        // The lock on this guards uploadTasks and both counters. Java monitors are reentrant, so
        // dispatchPending and removeTask can take the lock again from inside it.
        synchronized (this) {
            uploadTasks.add(uploadTask);
            dispatchPending();
        }
    }

    /**
     * An id not in the list is ignored. For an id whose upload is running, removeTask also cancels
     * the HTTP call.
     */
    public void cancelTask(int taskId) {
        removeTask(taskId);
    }

    private void upload(UploadTask uploadTask) {
        // url, filePath and name are all required; if any is empty, the task fails with status 1
        // without any network call.
        if (TextUtils.isEmpty(uploadTask.url) || TextUtils.isEmpty(uploadTask.filePath)
                || TextUtils.isEmpty(uploadTask.name)) {
            uploadTask.callback.onResult(AbsModule.packageResultData("uploadFile", 1, null));
            postRemoveTask(uploadTask.taskId);
            return;
        }
        try {
            // resolveRealFile maps the task's path through the app config. Any exception thrown
            // here or in postFile is reported as status 1 by the catch below.
            final File file = appConfig.resolveRealFile(context, uploadTask.filePath);
            uploadTask.call = OkHttpUtil.postFile(uploadTask.url, uploadTask.name, uploadTask.header,
                    uploadTask.formData, progressListener, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // The result and the removal are posted to handler so they run on its
                            // thread, whatever thread delivers this callback.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    uploadTask.callback.onResult(AbsModule.packageResultData("uploadFile", 1, null));
                                    removeTask(uploadTask.taskId);
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response != null) {
                                // The body is read in full before posting and sent as the data
                                // string. The reply is status 0 for any HTTP status, so a server
                                // answer of 500 gives status 0 with statusCode 500.
                                String resString = response.body().string();
                                final JSONObject resJson = new JSONObject();
                                try {
                                    resJson.put("data", resString);
                                    resJson.put("statusCode", response.code());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadTask.callback.onResult(AbsModule.packageResultData("uploadFile", 0, resJson));
                                        removeTask(uploadTask.taskId);
                                    }
                                });
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadTask.callback.onResult(AbsModule.packageResultData("uploadFile", 1, null));
                                        removeTask(uploadTask.taskId);
                                    }
                                });
                            }
                        }
                    }, file);
        } catch (Exception e) {
            uploadTask.callback.onResult(AbsModule.packageResultData("uploadFile", 1, null));
            postRemoveTask(uploadTask.taskId);
        }
    }

    /**
     * Removes the task later on the handler's thread, not at once: upload() runs inside
     * dispatchPending, which counts the task as started only after upload() returns.
     */
    private void postRemoveTask(final int taskId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                removeTask(taskId);
            }
        });
    }

    private void removeTask(int taskId) {
        synchronized (this) {
            // Example: tasks [A,B,C,D] with A, B and C running (startedCount 3, runningCount 3).
            // Removing B at index 1 shifts the list to [A,C,D]. Since 3 > 1, both counters drop to
            // 2, and dispatchPending then starts D at index 2, bringing them back to 3. Removing
            // an unstarted task changes neither counter.
            int size = uploadTasks.size();
            for (int i = 0; i < size; i++) {
                UploadTask task = uploadTasks.get(i);
                if (task.taskId == taskId) {
                    uploadTasks.remove(i);
                    if (startedCount > i) {
                        startedCount--;
                        runningCount--;
                    }
                    // runningCount is decremented only for started tasks.
                    if (task.call != null) {
                        // Cancelling the call stops an upload that is still in flight when
                        // cancelTask removes it early.
                        task.call.cancel();
                    }
                    // Refills the freed slot before notifying, so the next pending task starts
                    // straight away.
                    dispatchPending();
                    final JSONObject json = new JSONObject();
                    try {
                        json.put("taskId", taskId);
                    } catch (Exception e) {
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The context is cast to Activity, and once that Activity is destroyed
                            // the done event is dropped.
                            if (context != null && !((Activity) context).isDestroyed()) {
                                getLetoContainer().notifyServiceSubscribeHandler("onUploadTaskDone",
                                        json.toString(), 0);
                            }
                        }
                    });
                    // Stops at the first match: the list has shifted and size is stale, so
                    // continuing could read past the end.
                    break;
                }
            }

        }
    }

    private void dispatchPending() {
        synchronized (this) {
            // at most three uploads run at the same time
            while (runningCount < 3 && startedCount < uploadTasks.size()) {
                // Example: with five tasks enqueued one at a time, the first three start here. The
                // fourth waits until removeTask frees a slot and calls this again.
                upload(uploadTasks.get(startedCount));
                runningCount++;
                startedCount++;
            }
        }
    }

    /**
     * The context is either the container itself or an object that provides one; any other context
     * throws ClassCastException.
     */
    private ILetoContainer getLetoContainer() {
        return context instanceof ILetoContainer ? (ILetoContainer) context
                : ((ILetoContainerProvider) context).getLetoContainer();
    }
}
