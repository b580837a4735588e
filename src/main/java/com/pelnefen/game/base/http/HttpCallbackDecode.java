/*
 * Acts as the callback for one request. The request library calls onSuccess with the body text or
 * onFailure with a network error number, then onFinish. onSuccess parses the body, checks the
 * code, decodes "data" with Gson into the type resolved at construction, and calls either
 * onDataSuccess or onFailure(code, msg). Network errors reach the same onFailure(code, msg) as
 * string codes. The showLoading flag links setShowLoading, which opens the dialog at once, with
 * onFinish, which closes it, so it must be set just before the request is sent.
 */
package com.pelnefen.game.base.http;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kymjs.rxvolley.client.HttpCallback;
import com.pelnefen.game.base.bean.LetoError;
import com.pelnefen.game.base.util.DialogUtil;
import com.pelnefen.game.base.util.ToastUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Decodes the game server's answer {"code":200,"msg":"..","data":..} and hands the data, as T, to
 * onDataSuccess; any other code goes to onFailure(code, msg). T is read from the subclass's type
 * argument, or given to the constructor (or setDataType) when the subclass is raw.
 */
public abstract class HttpCallbackDecode<T> extends HttpCallback {
    public static final int CODE_SUCCESS = 200;

    protected Context context;
    protected String authKey;
    private Type dataType;
    /**
     * This defaults to false, so failures show no toast unless setShowTs(true) is called.
     */
    private boolean showTs = false;
    private boolean showLoading = false;
    private boolean loadingCancel = true;
    private String loadMsg = "";

    public HttpCallbackDecode(Context context, String authKey) {
        this(context, authKey, null);
    }

    public HttpCallbackDecode(Context context, String authKey, Type type) {
        this.context = context;
        this.authKey = authKey;
        // The type is resolved once here. Later calls to setDataType may still replace it for raw
        // subclasses.
        this.dataType = type != null ? type : typeArgument();
    }

    private Type typeArgument() {
        Type sup = getClass().getGenericSuperclass();
        // Only the direct superclass is examined. For new HttpCallbackDecode<GameModel>(ctx, key)
        // {...} this yields GameModel. A subclass of a raw subclass yields null. A generic
        // subclass yields a TypeVariable, which Gson cannot resolve to a concrete class.
        if (sup instanceof ParameterizedType) {
            return ((ParameterizedType) sup).getActualTypeArguments()[0];
        }
        return null;
    }

    /** The type of the data, for a raw subclass; a type from the subclass is kept. */
    public void setDataType(Type type) {
        Type own = typeArgument();
        // The type is replaced only when the subclass gave none or gave Object. Otherwise the call
        // is silently ignored.
        if (own == null || own == Object.class) {
            this.dataType = type;
        }
    }

    public abstract void onDataSuccess(T data);

    public void onFailure(String code, String msg) {
        if (showTs && context != null && !TextUtils.isEmpty(msg)) {
            ToastUtil.s(context, msg);
        }
    }

    @Override
    public void onSuccess(String t) {
        JsonObject json;
        try {
            json = new JsonParser().parse(t).getAsJsonObject();
        } catch (Exception e) {
            onFailure(LetoError.UNKNOW_EXCEPTION, "bad response");
            return;
        }
        // A missing or null "code" becomes -1, which goes to onFailure as "-1", the same string as
        // LetoError.UNKNOW_EXCEPTION. For example, {"code":500,"msg":"x"} leads to
        // onFailure("500", "x").
        int code = json.has("code") && !json.get("code").isJsonNull() ? json.get("code").getAsInt() : -1;
        // A missing or null msg becomes an empty string, which onFailure's toast check skips.
        String msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
        if (code != CODE_SUCCESS) {
            onFailure(String.valueOf(code), msg);
            return;
        }
        T data;
        try {
            // An absent or null "data" decodes to null, so onDataSuccess must accept null even on
            // code 200.
            data = decode(json.get("data"));
        } catch (Exception e) {
            // The exception message may be null. The base onFailure uses TextUtils.isEmpty, which
            // treats null as empty, so no toast appears then.
            onFailure(LetoError.UNKNOW_EXCEPTION, e.getMessage());
            return;
        }
        onDataSuccess(data);
    }

    @SuppressWarnings("unchecked")
    private T decode(JsonElement data) {
        if (data == null || data.isJsonNull()) return null;
        // With no type, Gson decodes into general containers (maps, lists, Double or String). The
        // unchecked cast does not fail here, so a mismatch surfaces only where the caller uses T.
        Type type = dataType == null ? Object.class : dataType;
        return (T) new Gson().fromJson(data, type);
    }

    @Override
    public void onFailure(int errorNo, String t, String strMsg) {
        // The raw text t is dropped, and the numeric error becomes a string code for the same
        // handler as server failures.
        onFailure(String.valueOf(errorNo), strMsg);
    }

    @Override
    public void onFinish() {
        // The dialog is closed only if this callback asked for it, so a dialog shown some other
        // way stays open.
        if (showLoading) {
            DialogUtil.dismissDialog();
        }
    }

    public void setShowTs(boolean showTs) {
        this.showTs = showTs;
    }

    /**
     * With true the loading dialog shows from now (the request is about to be sent) until the
     * answer came (onFinish).
     */
    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        if (showLoading && context != null) {
            // Setting false later does not dismiss an already shown dialog. Calling setLoadMsg
            // after this calls showDialog a second time with the new text.
            DialogUtil.showDialog(context, loadMsg);
        }
    }

    public void setLoadingCancel(boolean loadingCancel) {
        this.loadingCancel = loadingCancel;
    }

    public boolean isLoadingCancel() {
        return loadingCancel;
    }

    public void setLoadMsg(String loadMsg) {
        this.loadMsg = loadMsg;
        if (showLoading && context != null) {
            DialogUtil.showDialog(context, loadMsg);
        }
    }
}
