/*
 * Exposes RequestTask_create and RequestTask_abort on top of the shared RequestManager. create
 * copies the parsed parameters into a RequestTask and queues it, while abort cancels by id and
 * answers code 0 at once.
 */
package com.vallavan.lib.leto.api.net;

import android.content.Context;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.api.LetoApi;
import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.trace.LetoTrace;

import org.json.JSONObject;

@LetoApi(names = {"RequestTask_create", "RequestTask_abort"})
public class RequestModule extends AbsModule {

    // Every new module overwrites the singleton's context and handler, and this also affects
    // requests that are already queued.
    public RequestModule(Context context) {
        super(context);
        RequestManager.getInstance().setContext(context);
        RequestManager.getInstance().setHandler(HANDLER);
    }
    
    // Answers code 0 whether or not the id matched; unparseable parameters use id 0.
    public void abort(String apiName, String jsonParams, final IApiCallback callback) {
        int taskId = 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            taskId = jsonObject.optInt("taskId");
        } catch (Exception e) {
            LetoTrace.w("JsApi", "UploadTask_abort parse params exception: " + e.getMessage());
        }

        RequestManager.getInstance().cancelTask(taskId);

        callback.onResult(packageResultData(apiName, 0, null));
    }

    // If parsing fails, the defaults hold: url "" makes the task fail with code 1, method ""
    // becomes GET in the manager, and responseType stays "text".
    public void create(final String apiName, String jsonParams, final IApiCallback callback) {

        String url = "";
        String method = "";
        String responseType = "text";
        Object data = null;
        JSONObject header = null;
        JSONObject letoOpts = null;
        int taskId = 0;
        boolean base64 = false;
        try {
            JSONObject jsonObject = new JSONObject(jsonParams);
            url = jsonObject.optString("url");
            method = jsonObject.optString("method");
            header = jsonObject.optJSONObject("header");
            responseType = jsonObject.optString("responseType", "text");
            // Kept as whatever type the JSON holds, such as an object, string or number. The
            // manager branches on whether it is a JSONObject.
            data = jsonObject.opt("data");
            taskId = jsonObject.optInt("taskId");
            base64 = jsonObject.optBoolean("base64", false);
            letoOpts = jsonObject.optJSONObject("letoOpts");
        } catch (Exception e) {
            LetoTrace.w("JsApi", "parse params exception: " + e.getMessage());
        }

        final RequestTask task = new RequestTask();
        task.taskId = taskId;
        task.url = url;
        task.method = method;
        task.data = data;
        task.header = header;
        task.base64 = base64;
        task.responseType = responseType;
        task.callback = callback;
        task.letoOpts = letoOpts;

        RequestManager.getInstance().addTask(task);
    }
}
