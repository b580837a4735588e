/*
 * Base of the game API modules: it holds the context and container a module works in, relays
 * lifecycle calls, and turns results into the JSON answers callbacks expect. Subclasses send
 * events to the game through notifyServiceSubscribeHandler, which needs a container. They answer
 * API calls through handlerCallBackResult, which builds the answer with packageResultData and
 * delivers it on the main thread. A module counts as destroyed once destroy ran, or while its
 * Activity context is finishing; the container calls destroy when it tears down.
 */
package com.vallavan.lib.leto.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

import com.vallavan.lib.leto.interfaces.IApiCallback;
import com.vallavan.lib.leto.interfaces.ILetoContainer;
import com.vallavan.lib.leto.interfaces.ILetoContainerProvider;
import com.vallavan.lib.leto.trace.LetoTrace;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group of game APIs (the names in its @LetoApi). Each API method takes (callbackId or name,
 * JSON params, IApiCallback) and answers through the callback with packageResultData's JSON:
 * {"errMsg": "name:ok"|"name:fail", "errCode": code, ...data}.
 */
public class AbsModule {
    private static final String TAG = "AbsModule";

    /** The main-thread handler modules post to; messages carry the module as token. */
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    protected Context mContext;
    protected ILetoContainer mLetoContainer;
    private boolean destroyed = false;
    /** the request code of the activity this module started for a result; 0 for none */
    protected int _requestingCode = 0;

    /**
     * The container is taken from the context when the context is one or provides one; otherwise
     * it stays null until setLetoContainer, and events are only traced as warnings.
     */
    public AbsModule(Context context) {
        this.mContext = context;
        if (context instanceof ILetoContainer) {
            mLetoContainer = (ILetoContainer) context;
        } else if (context instanceof ILetoContainerProvider) {
            mLetoContainer = ((ILetoContainerProvider) context).getLetoContainer();
        }
    }

    /**
     * A null container leaves the context null too.
     */
    public AbsModule(ILetoContainer container) {
        this.mLetoContainer = container;
        this.mContext = container == null ? null : container.getLetoContext();
    }

    public Context getContext() {
        return mContext;
    }

    public ILetoContainer getLetoContainer() {
        return mLetoContainer;
    }

    public void setLetoContainer(ILetoContainer container) {
        this.mLetoContainer = container;
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Marks the module gone; the container calls onDestroy first. */
    public void destroy() {
        onDestroy();
        destroyed = true;
    }

    /**
     * Besides an explicit destroy, a finishing Activity context counts as destroyed, so work
     * arriving late can skip the module.
     */
    public boolean isDestroyed() {
        if (destroyed) return true;
        return mContext instanceof Activity && ((Activity) mContext).isFinishing();
    }

    /** The request code of the activity this module started for a result; 0 for none. */
    public void setRequestingCode(int code) {
        this._requestingCode = code;
    }

    public int getRequestingCode() {
        return _requestingCode;
    }

    /**
     * On the main thread the runnable runs at once, before this returns; from any other thread it
     * is queued on HANDLER.
     */
    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    public void notifyServiceSubscribeHandler(String event, String params) {
        if (mLetoContainer != null) {
            // Page id 0 is always passed from here.
            mLetoContainer.notifyServiceSubscribeHandler(event, params, 0);
        } else {
            LetoTrace.w(TAG, "no container for event " + event);
        }
    }

    /** Sends the event, then tells the callback it went out. */
    public void notifyServiceSubscribeHandler(String event, String params, ValueCallback<String> callback) {
        notifyServiceSubscribeHandler(event, params);
        if (callback != null) {
            // The callback gets the params that were sent, straight after sending; it is not an
            // answer from the game.
            callback.onReceiveValue(params);
        }
    }

    public void notifyServiceSubscribeHandler(String event, JSONObject params) {
        notifyServiceSubscribeHandler(event, params == null ? "{}" : params.toString());
    }

    public void notifyServiceSubscribeHandlerInUi(final String event, final JSONObject params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyServiceSubscribeHandler(event, params);
            }
        });
    }

    /** Answers the callback on the main thread. */
    public void handlerCallBackResult(final IApiCallback callback, final String event, final int code, final JSONObject data) {
        // A null callback returns before anything is posted.
        if (callback == null) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(packageResultData(event, code, data));
            }
        });
    }

    /**
     * The JSON answer of an API: data's fields with errMsg "event:ok" (code 0), "event:cancel"
     * (code 2) or "event:fail" (other codes), and errCode.
     */
    public static String packageResultData(String event, int code, JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            // Data's fields are copied first, so the errMsg and errCode set below overwrite fields
            // of the same name.
            if (data != null) {
                java.util.Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    result.put(key, data.get(key));
                }
            }
            String status = code == 0 ? "ok" : (code == 2 ? "cancel" : "fail");
            String prefix = event == null ? "" : event + ":";
            // A data errMsg is kept as is on success and appended after the status otherwise:
            // event "load", code 1 and data {"errMsg":"timeout"} give errMsg "load:fail timeout"
            // and errCode 1.
            if (data == null || !data.has("errMsg")) {
                result.put("errMsg", prefix + status);
            } else if (code != 0) {
                result.put("errMsg", prefix + status + " " + data.optString("errMsg"));
            }
            result.put("errCode", code);
        } catch (JSONException e) {
            LetoTrace.w(TAG, "packageResultData: " + e.getMessage());
        }
        return result.toString();
    }

    /** The answer without an API name. */
    public String packageResultData(int code, JSONObject data) {
        return packageResultData(null, code, data);
    }
}
