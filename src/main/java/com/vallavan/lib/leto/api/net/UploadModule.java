/*
 * Exposes UploadTask_create and UploadTask_abort by parsing JSON parameters into an UploadTask and
 * passing it to an UploadQueue owned by this module. The constructor wires that queue with the
 * context, the shared HANDLER and the AppConfig.
 */
package com.vallavan.lib.leto.api.net;

import android.content.Context;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.trace.LetoTrace;

import org.json.JSONObject;

@LetoApi(names = {"UploadTask_create", "UploadTask_abort"})
public class UploadModule extends AbsModule {

    // Each module instance has its own queue.
    UploadQueue uploadManager = new UploadQueue();

    public UploadModule(Context context, AppConfig appConfig) {
        super(context);
        uploadManager.setContext(context);
        uploadManager.setHandler(HANDLER);
        uploadManager.setAppConfig(appConfig);
    }
    
    @Override
    public void onDestroy() {
        // Removes pending HANDLER callbacks and messages whose token is this module, then releases
        // the queue.
        HANDLER.removeCallbacksAndMessages(this);
        uploadManager = null;
    }

    // Answers code 0 as soon as cancelTask returns; unparseable parameters use id 0.
    public void abort(final String apiName, String jsonParams, final IApiCallback callback) {
        int taskId = 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            taskId = jsonObject.optInt("taskId");
        } catch (Exception e) {
            LetoTrace.w("JsApi", "UploadTask_abort parse params exception: " + e.getMessage());
        }

        uploadManager.cancelTask(taskId);
        callback.onResult(packageResultData(apiName, 0, null));
    }

    // The callback is stored on the task and is not answered here. Beyond the download fields, the
    // task also carries the form field name and formData.
    public void create(final String apiName, String jsonParams, final IApiCallback callback) {
        String url = "";
        String name = "";
        String filePath = null;
        JSONObject header = null;
        JSONObject formData = null;
        int taskId = 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            url = jsonObject.optString("url");
            name = jsonObject.optString("name");
            header = jsonObject.optJSONObject("header");
            formData = jsonObject.optJSONObject("formData");
            // optString returns "" for a missing key, so filePath only stays null when the whole
            // parse fails.
            filePath = jsonObject.optString("filePath");
            taskId = jsonObject.optInt("taskId");
        } catch (Exception e) {
            LetoTrace.w("Page", "uploadFile parse params exception: " + e.getMessage());
        }

        final UploadTask task = new UploadTask();
        task.taskId = taskId;
        task.url = url;
        task.name = name;
        task.filePath = filePath;
        task.header = header;
        task.formData = formData;
        task.callback = callback;

        uploadManager.enqueue(task);
    }

}
