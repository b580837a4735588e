/*
 * Runs HTTP requests for the page with at most three in flight, using the same list-and-pointer
 * scheme as DownloadManager2. startRequest turns the task fields into an OkHttp request: query
 * parameters for GET, and otherwise either a raw body typed by content-type or a form body. The
 * response is packaged as a string or Base64 and delivered on the handler, followed by an
 * onRequestTaskDone event. The single instance is shared process-wide, so the last module to call
 * setContext and setHandler decides where later events go.
 */
package com.vallavan.lib.leto.api.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.vallavan.lib.leto.api.AbsModule;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;
import com.vallavan.lib.leto.trace.LetoTrace;
import com.vallavan.lib.leto.utils.StringUtil;
import com.pelnefen.game.base.util.OkHttpUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager {

    private Context context;
    private Handler handler;

    private List<RequestTask> tasks = new ArrayList<>();
    private int nextTaskIndex = 0;
    private int runningCount = 0;

    /**
     * Process-wide instance; each RequestModule constructor reconfigures it.
     */
    private static RequestManager instance;

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    private RequestManager() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void addTask(RequestTask task) {
        synchronized (this) {
            tasks.add(task);

            startPendingTasks();
        }
    }

    public void cancelTask(int taskId) {
        removeTask(taskId);
    }

    /**
     * Runs inside the lock held by startPendingTasks, with the slot already counted. Each exit,
     * whether synchronous or through a posted callback, calls removeTask.
     */
    private void startRequest(final RequestTask request) {
        // Lower-cased once, so "ArrayBuffer" and "arraybuffer" both select Base64 output later.
        final String jsCustomParseData = request.responseType.toLowerCase();

        if (TextUtils.isEmpty(request.url)) {
            request.callback.onResult(AbsModule.packageResultData("request", 1, null));
            removeTask(request.taskId);
            return;
        }

        // Only the exact string "GET" takes the query-string branch below.
        if (TextUtils.isEmpty(request.method)) {
            request.method = "GET";
        }

        try {

            // Reads only the lower-case "content-type" key, defaulting to application/json. This
            // value picks between the raw body and the form body.
            String contentType = "application/json";
            if (request.header != null) {
                contentType = request.header.optString("content-type", "application/json");
            }

            // Setting dontUrlDecode in letoOpts keeps percent-encoded form values exactly as
            // given.
            boolean dontUrlDecode = false;
            if (request.letoOpts != null) {
                dontUrlDecode = request.letoOpts.optBoolean("dontUrlDecode", false);
            }

            Headers headers = Headers.of(OkHttpUtil.parseJsonToMap(request.header));
            final Request.Builder builder = new Request.Builder().headers(headers);
            if ("GET".equals(request.method)) {
                if (request.data instanceof JSONObject) {
                    final HttpUrl.Builder urlBuilder = HttpUrl.parse(request.url).newBuilder();
                    Map<String, String> map = OkHttpUtil.parseJsonToMap((JSONObject) request.data);
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                    }
                    builder.url(urlBuilder.build()).get();
                } else {
                    builder.url(request.url).get();
                }
            } else {

                if (contentType.equals("application/json")) {
                    // Sent with the requested method; null data throws and ends in
                    // the code 1 catch.
                    String dataString = request.data.toString();
                    // With base64 set, the string is decoded from Base64 and read as UTF-8 before
                    // it is sent.
                    if (request.base64) {
                        byte[] data = Base64.decode(dataString, Base64.DEFAULT);

                        try {
                            dataString = new String(data, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            dataString = "";
                        }
                    }
                    RequestBody requestBody = RequestBody.create(MediaType.parse(contentType), dataString);
                    builder.url(request.url).method(request.method, requestBody);
                } else {
                    // Non-JSON content types are sent as a form body; a JSONObject is used as it
                    // is.
                    JSONObject data = null;
                    if (request.data instanceof JSONObject) {
                        data = (JSONObject) request.data;
                    } else {
                        String dataString = request.data.toString();
                        if (request.base64) {
                            byte[] tempData = Base64.decode(dataString, Base64.DEFAULT);

                            try {
                                dataString = new String(tempData, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                dataString = "";
                            }
                        }

                        data = new JSONObject();
                        // A string starting with "[" or "{" becomes a single form key with an
                        // empty value.
                        if (dataString.startsWith("[") || dataString.startsWith("{")) {
                            data.put(dataString, "");
                        } else {
                            // Otherwise the string is parsed as a query string. "a=1&b=x=y" gives
                            // a→"1" and b→"x=y", because only the first "=" splits. A pair with no
                            // "=", such as "c", is skipped.
                            String[] strings = dataString.split("&");
                            if (strings != null && strings.length > 0) {
                                for (String s : strings) {
                                    String[] keyValues = s.split("=");
                                    if (keyValues.length >= 1 && s.length() >= keyValues[0].length() + 1) {
                                        data.put(keyValues[0], s.substring(keyValues[0].length() + 1));
                                    }
                                }
                            } else {
                                data.put(dataString, "");
                            }
                        }
                    }

                    FormBody.Builder formBuilder = new FormBody.Builder();
                    Iterator<String> iterator = data.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = data.optString(key);
                        // Values that look URL-encoded are decoded once, so "a%20b" is added as "a
                        // b" and FormBody encodes it again.
                        if (!dontUrlDecode && StringUtil.maybeURLEncoded(value))
                            value = URLDecoder.decode(value, "utf-8");
                        formBuilder.add(key, value);
                    }
                    // As in the JSON branch, the form body keeps the requested method.
                    builder.url(request.url).method(request.method, formBuilder.build());
                }
            }

            request.call = OkHttpUtil.enqueue(builder.build(), new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    final JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("exception", e != null ? e.getMessage() : "request onFailure");
                    } catch (Exception exception) {
                        LetoTrace.w("Page", "request failed, assemble exception message to json error!");
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.callback.onResult(AbsModule.packageResultData("request", 1, jsonObject));
                            removeTask(request.taskId);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    final JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("statusCode", response.code());
                        boolean isBase64 = false;
                        // A missing Content-Type counts as application/octet-stream, which takes
                        // the Base64 branch unless responseType starts with "text".
                        String contentType = response.header("Content-Type", "application/octet-stream");
                        String data;

                        // Examples: image/png with responseType "text" is returned as a string,
                        // while image/png with "json" is returned as Base64.
                        if (jsCustomParseData.startsWith("arraybuffer")) {//arrayBuffer
                            isBase64 = true;
                            data = Base64.encodeToString(response.body().bytes(), Base64.NO_WRAP);
                        } else if (contentType.startsWith("application/json") || contentType.startsWith("text/") ||
                                jsCustomParseData.startsWith("text")) {
                            isBase64 = false;
                            data = response.body().string();
                        } else {//其他都是默认arrayBuffer
                            isBase64 = true;
                            data = Base64.encodeToString(response.body().bytes(), Base64.NO_WRAP);
                        }

                        jsonObject.put("data", data);
                        jsonObject.put("base64", isBase64);

                        // Several headers with the same name keep only the last value, because put
                        // overwrites earlier entries.
                        JSONObject header = new JSONObject();
                        Headers headers = response.headers();
                        int size = headers.size();
                        for (int i = 0; i < size; i++) {
                            header.put(headers.name(i), headers.value(i));
                        }
                        jsonObject.put("header", header);

                    } catch (JSONException ex) {
                        // Only logged; the partly filled object is still delivered with code 0.
                        LetoTrace.w("Page", "request success, assemble data to json error!");
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            request.callback.onResult(AbsModule.packageResultData("request", 0, jsonObject));
                            removeTask(request.taskId);
                        }
                    });
                }
            });

        } catch (final Exception e) {
            // Any exception while building or enqueuing, such as a bad method name rejected by
            // OkHttp, gives code 1 with no data.
            request.callback.onResult(AbsModule.packageResultData("request", 1, null));
            removeTask(request.taskId);
        }

    }

    /**
     * Drops the first task with this id, cancels its call, starts waiting tasks and posts
     * onRequestTaskDone. Ids that match nothing are ignored.
     */
    private void removeTask(final int taskId) {
        synchronized (this) {

            final JSONObject jsonObject = new JSONObject();

            int count = tasks.size();
            for (int i = 0; i < count; i++) {
                final RequestTask request = tasks.get(i);
                if (request.taskId == taskId) {
                    tasks.remove(i);
    
                    // Keeps nextTaskIndex on the same pending task after the shift, e.g. index 3
                    // becomes 2 when index 0 is removed.
                    // A task before nextTaskIndex was started and held a running slot.
                    if (nextTaskIndex > i) {
                        nextTaskIndex--;
                        runningCount--;
                    }
                    if (request.call != null) {
                        request.call.cancel();
                    }
                    // The next waiting request is started before the done event is posted.
                    startPendingTasks();

                    try {
                        jsonObject.put("taskId", taskId);
                    } catch (Exception e) {
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(context != null && !((Activity)context).isDestroyed()){
                                getLetoContainer().notifyServiceSubscribeHandler("onRequestTaskDone", jsonObject.toString(), 0);
                            }
                        }
                    });

                    break;
                }
            }

        }
    }

    /**
     * The counters are bumped before startRequest because a synchronous failure inside it calls
     * removeTask, which releases the slot only for tasks before the pointer.
     */
    private void startPendingTasks() {
        synchronized (this) {
            while (runningCount < 3 && nextTaskIndex < tasks.size()) {
                RequestTask task = tasks.get(nextTaskIndex);
                runningCount++;
                nextTaskIndex++;
                startRequest(task);
            }
        }
    }

    /**
     * Uses the context itself when it is a container and otherwise asks it as a provider; any
     * other context throws ClassCastException.
     */
    private ILetoContainer getLetoContainer() {
        return context instanceof ILetoContainer ?
                (ILetoContainer) context :
                ((ILetoContainerProvider) context).getLetoContainer();
    }
}
