/*
 * Queues file downloads and runs at most three at a time, writing each response body to a path
 * resolved through AppConfig and reporting the outcome through the task's callback. addTask
 * appends to the list, and startPendingTasks starts tasks in insertion order while advancing
 * nextTaskIndex and runningCount. removeTask drops a finished or cancelled task, frees its slot
 * and starts the next waiting one. Header, progress, result and onDownloadTaskDone events are
 * posted to the handler, and events go to the container reached through the context. setContext,
 * setConfig and setHandler all need to be called before any task starts, because startDownload
 * dereferences each of them.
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
import com.pelnefen.game.base.util.FileUtil;
import com.pelnefen.game.base.util.IOUtil;
import com.pelnefen.game.base.util.OkHttpUtil;
import com.pelnefen.game.base.util.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadManager2 {

    /**
     * Used to resolve paths and to find the container; it is cast to Activity so events can be
     * skipped once the activity is destroyed.
     */
    private Context context;
    private AppConfig appConfig;
    private Handler handler;
    /**
     * Resolved on the first started task and then cached; if it comes back empty, that empty value
     * stays cached and every later task fails with code 1.
     */
    private String tempDir;

    /**
     * Holds queued and started tasks in insertion order. Entries before nextTaskIndex have been
     * started, and the ones after it are still waiting.
     */
    private List<DownloadTask> tasks = new ArrayList<>();
    /**
     * Index in tasks of the next task to start.
     */
    private int nextTaskIndex = 0;
    /**
     * Number of started tasks still in the list; startPendingTasks keeps it at three or fewer.
     */
    private int runningCount = 0;

    public DownloadManager2() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setConfig(AppConfig config) {
        this.appConfig = config;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Appends the task and starts it at once if fewer than three are running. When two tasks share
     * a taskId, removeTask only ever drops the first match.
     */
    public void addTask(DownloadTask task) {
        synchronized (this) {
            tasks.add(task);

            startPendingTasks();
        }
    }

    /**
     * Cancelling is handled the same way as completing: the task leaves the list, its call is
     * cancelled and onDownloadTaskDone is posted. An unknown id does nothing.
     */
    public void cancelTask(int taskId) {
        removeTask(taskId);
    }

    /**
     * Runs inside the lock held by startPendingTasks, with the task's slot already counted. Every
     * exit therefore ends in removeTask, either directly or through a posted callback, so that the
     * slot is released.
     */
    private  void startDownload(final DownloadTask task) {
        if (tempDir == null) {
            tempDir = appConfig.getMiniAppTempPath(context);
        }
        
        // Fails synchronously with code 1 before any request is made. The removeTask call
        // re-enters the lock already held by startPendingTasks, which Java monitors allow.
        if (TextUtils.isEmpty(tempDir) || TextUtils.isEmpty(task.url)) {
            task.callback.onResult(AbsModule.packageResultData("downloadFile", 1,  null));

            removeTask(task.taskId);
            return;
        }

        // Any query string is cut off first, so "a/b.png?v=2" becomes "a/b.png". After that, a
        // ".." segment anywhere in the path rejects the task with code 1.
        if (!TextUtils.isEmpty(task.filePath)) {
            int queryIndex = task.filePath.indexOf("?");
            if (queryIndex != -1) {
                task.filePath = task.filePath.substring(0, queryIndex);
            }
            if (hasParentSegment(task.filePath)) {
                task.callback.onResult(AbsModule.packageResultData("downloadFile", 1,  null));

                removeTask(task.taskId);
                return;
            }
        }
        // With no filePath given, a generated temp path keeps the URL's extension. This path is
        // also what the success result reports as tempFilePath.
        if (TextUtils.isEmpty(task.filePath)) {
            String tmpUrl = StorageUtil.generateTmpUrlWithExt(FileUtil.getExtension(task.url));
            task.filePath = tmpUrl;
        }

        final String tempFilePath = task.filePath;

        try {
            // Header JSON becomes OkHttp headers. Any exception here or while building the
            // request, such as a malformed URL, lands in the outer catch with code 1.
            Headers headers = Headers.of(OkHttpUtil.parseJsonToMap(task.header));
            task.call = OkHttpUtil.downLoadFile(new Request.Builder().headers(headers).url(task.url).build(),
                    new Callback() {

                        @Override
                        public void onFailure(Call call, final IOException e) {
                            // The failure result carries the exception message under "exception".
                            // The callback and removeTask both run on the handler.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("exception", e != null ? e.getMessage() : "download onFailure");
                            } catch (Exception exception) {
                                LetoTrace.w("Page", "download failed, assemble exception message to json error!");
                            }

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    task.callback.onResult(AbsModule.packageResultData("downloadFile", 1, jsonObject));
                                    removeTask(task.taskId);
                                
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, final Response response) {
                            InputStream is = null;
                            FileOutputStream fos = null;
                            boolean failed = false;

                            // Multi-valued headers become JSON arrays: two Set-Cookie lines give
                            // ["a=1","b=2"], while a single value stays a plain string.
                            JSONObject headersData = new JSONObject();
                            try {
                                JSONObject header = new JSONObject();
                                try {
                                    Map<String, List<String>> pairs = response.headers().toMultimap();
                                    for (String key : pairs.keySet()) {
                                        List<String> value = pairs.get(key);
                                        if (value.size() > 1) {
                                            JSONArray jValue = new JSONArray();
                                            for (String item : value) {
                                                jValue.put(item);
                                            }
                                            header.put(key, jValue);
                                        } else if (value.size() > 0) {
                                            header.put(key, value.get(0));
                                        }
                                    }
                                    headersData.put("header", header);
                                } catch (Exception e) {
                                    LetoTrace.w("Page", "download failed, assemble exception message to json error!");
                                }

                                // Posted before the body is read, so the page receives
                                // onDownloadHeadersReceived ahead of any progress event.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(context != null && !((Activity)context).isDestroyed()){
                                            getLetoContainer().notifyServiceSubscribeHandler("onDownloadHeadersReceived", headersData.toString(), 0);
                                        }
                                    }
                                });

                                // The reported path is mapped to a real file on disk here. The
                                // result still returns tempFilePath, not the real path.
                                String realPath = appConfig.resolveRealPath(context, tempFilePath);
                                File file = new File(realPath);
                                is = response.body().byteStream();
                                fos = new FileOutputStream(file);
                                // OkHttp reports -1 here when the length is unknown.
                                task.totalBytes = response.body().contentLength();
                                byte[] buffer = new byte[4 * 1024];
                                int len;
                                // Copies the body in 4 KB chunks until read returns -1. Progress
                                // is a truncated percentage: 1024 of 4096 bytes gives 25.
                                while ((len = is.read(buffer)) >= 0) {
                                    fos.write(buffer, 0, len);
                                    task.bytesWritten += len;
                                    task.progress = (long) (task.bytesWritten * 1f / task.totalBytes * 100);

                                    // Each chunk posts its own onDownloadProgressUpdate, so a 40
                                    // KB body produces about ten events. Each event carries a
                                    // snapshot built here, not the live task fields.
                                    JSONObject progressUpdateData = new JSONObject();
                                    try {
                                        progressUpdateData.put("progress", task.progress);
                                        progressUpdateData.put("totalBytesWritten", task.bytesWritten);
                                        progressUpdateData.put("totalBytesExpectedToWrite", task.totalBytes);
                                        progressUpdateData.put("taskId", task.taskId);
                                    } catch (Exception e) {
                                        LetoTrace.w("Page", "download failed, assemble exception message to json error!");
                                    }

                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(context != null && !((Activity)context).isDestroyed()){
                                                getLetoContainer().notifyServiceSubscribeHandler("onDownloadProgressUpdate", progressUpdateData.toString(), 0);
                                            }
                                         
                                        }
                                    });
                                }
                                // Flushed before the finally block closes both streams.
                                fos.flush();
                            } catch (IOException e) {
                                failed = true;
                            } finally {
                                IOUtil.closeAll(is, fos);
                            }

                            // Fewer bytes than Content-Length, after a cancel or read error,
                            // reports code 1 with errMsg. With length -1 only a read error
                            // triggers it.
                            if (failed || task.bytesWritten < task.totalBytes) {
                                JSONObject jsonException = new JSONObject();
                                try {
                                    jsonException.put("errMsg", "下载任务取消");
                                } catch (JSONException jsonException2) {
                                    jsonException2.printStackTrace();
                                }
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        task.callback.onResult(AbsModule.packageResultData("downloadFile", 1, jsonException));
                                        removeTask(task.taskId);
                                    }
                                });
                                return;
                            }
                            // Any HTTP status, 404 included, is reported with code 0, because only
                            // I/O errors and short bodies count as failure here. The page judges
                            // the status from statusCode.
                            final int statusCode = response.code();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    JSONObject result = new JSONObject();
                                    try {
                                        result.put("statusCode", statusCode);
                                        result.put("tempFilePath", tempFilePath);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    task.callback.onResult(AbsModule.packageResultData("downloadFile", 0, result));
                                    removeTask(task.taskId);
                                }
                            });
                        }
                    });

        } catch (Exception e) {
            // Covers synchronous failures while building or enqueuing the request; the result is
            // code 1 with no data.
            task.callback.onResult(AbsModule.packageResultData("downloadFile", 1, null));
            removeTask(task.taskId);
        }
    
    }

    /**
     * Finds the first task with this id, shifts the pointer, frees the slot, cancels the call,
     * starts waiting tasks and posts onDownloadTaskDone. It is called both from the handler and
     * from inside startDownload, so it locks on the manager.
     */
    private void removeTask(final int taskId) {
        synchronized (this) {

            final JSONObject jsonObject = new JSONObject();

            int count = tasks.size();
            for (int i = 0; i < count; i++) {
                final DownloadTask task = tasks.get(i);
                if (task.taskId == taskId) {
                    tasks.remove(i);

                    // Example: with [A,B,C,D] and A to C started, removing B moves D from index 3
                    // to 2 and the pointer follows it. Removing the unstarted D leaves both
                    // counters unchanged.
                    if (nextTaskIndex > i) {
                        nextTaskIndex--;
                        runningCount--;
                    }
                    // Every started task held a running slot; only those with a call are cancelled.
                    if (task.call != null) {
                        task.call.cancel();
                    }
                    // The freed slot starts the next waiting task, if there is one, before the
                    // done event is posted.
                    startPendingTasks();

                    try {
                        jsonObject.put("taskId", taskId);
                    } catch (Exception e) {
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The event is dropped once the context's activity has been destroyed.
                            if(context != null && !((Activity)context).isDestroyed()){
                                getLetoContainer().notifyServiceSubscribeHandler("onDownloadTaskDone", jsonObject.toString(), 0);
                            }
                
                        }
                    });

                    break;
                }
            }

        }
    }

    /**
     * Splits on both slash and backslash, so "a/../b" and "a\..\b" are rejected. "a..b" and "..."
     * pass, because neither is exactly "..".
     */
    private static boolean hasParentSegment(String path) {
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts waiting tasks in list order while fewer than three are running. The counters are
     * bumped before startDownload because a synchronous failure inside it calls removeTask, which
     * expects the task to already hold its slot.
     */
    private void startPendingTasks() {
        synchronized (this) {
            while (runningCount < 3 && nextTaskIndex < tasks.size()) {
                DownloadTask task = tasks.get(nextTaskIndex);
                runningCount++;
                nextTaskIndex++;
                startDownload(task);
            }
        }
    }

    /**
     * Uses the context itself when it is a container and otherwise asks it as a provider; a
     * context that is neither throws ClassCastException.
     */
    private ILetoContainer getLetoContainer() {
        return context instanceof ILetoContainer ?
                (ILetoContainer) context :
                ((ILetoContainerProvider) context).getLetoContainer();
    }
}
