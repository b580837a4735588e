/*
 * Exposes DownloadTask_create and DownloadTask_abort by parsing JSON parameters into a
 * DownloadTask and handing it to a DownloadManager2 owned by this module. The constructor wires
 * that manager with the module's context, the shared HANDLER and the AppConfig, and results reach
 * the page later through the task's callback.
 */
package com.vallavan.lib.leto.api.net;

import android.content.Context;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.trace.LetoTrace;

import org.json.JSONObject;

@LetoApi(names = {"DownloadTask_create", "DownloadTask_abort"})
public class DownloadModule extends AbsModule {

    // Each module instance has its own manager, so queued tasks and the three-download limit are
    // per module.
    DownloadManager2 downloadManager = new DownloadManager2();

    public DownloadModule(Context context, AppConfig appConfig) {
        super(context);
        downloadManager.setContext(context);
        downloadManager.setHandler(HANDLER);
        downloadManager.setConfig(appConfig);
    }

    @Override
    public void onDestroy() {
        // Removes pending HANDLER callbacks and messages whose token is this module, then releases
        // the manager.
        HANDLER.removeCallbacksAndMessages(this);
        downloadManager = null;
    }

    // Answers code 0 immediately, whether or not the id matched a task. Unparseable parameters
    // fall back to id 0.
    public void abort(final String apiName, String jsonParams, final IApiCallback callback) {
        int taskId = 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            taskId = jsonObject.optInt("taskId");
        } catch (Exception e) {
            LetoTrace.w("JsApi", "DownloadTask_abort parse params exception: " + e.getMessage());
        }

        downloadManager.cancelTask(taskId);

        callback.onResult(packageResultData(apiName, 0, null));
    }

    // Returns without answering; the result comes later through the stored callback. A missing url
    // stays "" and fails with code 1. A missing filePath comes back from optString as "", which
    // the manager replaces with a generated temp path.
    public void create(final String apiName, String jsonParams, final IApiCallback callback) {
        String url = "";
        String filePath = null;
        JSONObject header = null;
        int taskId = 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            url = jsonObject.optString("url");
            header = jsonObject.optJSONObject("header");
            filePath = jsonObject.optString("filePath");
            taskId = jsonObject.optInt("taskId");
        } catch (Exception e) {
            LetoTrace.w("Page", "downloadFile parse params exception: " + e.getMessage());
        }

        final DownloadTask task = new DownloadTask();
        task.taskId = taskId;
        task.url = url;
        task.filePath = filePath;
        task.header = header;
        task.callback = callback;

        downloadManager.addTask(task);
    }
}
