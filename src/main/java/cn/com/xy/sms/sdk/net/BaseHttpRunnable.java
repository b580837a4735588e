/*
 * Base for the SDK's HTTP requests. It keeps the request's url, body, callback and flags and
 * builds a configured HttpURLConnection for the subclass's run. getHttpURLConnection sets timeouts
 * and the method, then calls the subclass's setHttpHeader, which can copy requestInfo's headers
 * with addExtendHeader. logInfo must be called with start true before it is called with false,
 * because the end log measures from the stored start time.
 */
package cn.com.xy.sms.sdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.constant.Constant;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * One HTTP request of the SDK, run on a pool thread; the subclass sets the headers, writes the
 * body and reports through callBack(status, result).
 */
public abstract class BaseHttpRunnable implements Runnable {
    private static final String TAG = "XyHttp";
    protected String url;
    protected HttpRequestInfo requestInfo;
    protected String content;
    protected boolean isLogin;
    protected String mUrlTag;
    protected XyCallBack callBack;
    protected boolean isPost;
    /**
     * Set by logInfo(tag, true). It is 0 before that, so an end log without a start reports the
     * time since the epoch.
     */
    private long startTime;

    public BaseHttpRunnable(String url, HttpRequestInfo requestInfo, String content, boolean isLogin,
            String urlTag, XyCallBack callBack, boolean isPost) {
        this.url = url;
        this.requestInfo = requestInfo;
        this.content = content;
        this.isLogin = isLogin;
        this.mUrlTag = urlTag;
        this.callBack = callBack;
        this.isPost = isPost;
    }

    public abstract void setHttpHeader(HttpRequestInfo requestInfo, boolean isLogin, String url,
            HttpURLConnection conn);

    public abstract void callBack(int status, String result);

    protected HttpURLConnection getHttpURLConnection(boolean useCaches) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Sets a 15 s connect timeout and a 30 s read timeout; a stall longer than either throws
        // SocketTimeoutException from the later connect or read.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setUseCaches(useCaches);
        // Only POST is set explicitly; otherwise HttpURLConnection's default GET applies, and
        // without setDoOutput no body can be written.
        if (isPost) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
        }
        conn.setDoInput(true);
        // Headers are applied last, once the method and timeouts are set, and before anything
        // connects.
        setHttpHeader(requestInfo, isLogin, url, conn);
        return conn;
    }

    protected void addExtendHeader(HttpURLConnection conn) {
        if (requestInfo == null) {
            return;
        }
        // addRequestProperty appends, so a header the subclass already set gets a second value
        // instead of being replaced.
        for (Map.Entry<String, String> e : requestInfo.headers.entrySet()) {
            conn.addRequestProperty(e.getKey(), e.getValue());
        }
    }

    /** 0 no network, 1 wifi, 2 mobile. */
    protected int getCurrentNetType() {
        return NetUtil.getNetType(Constant.getContext());
    }

    /** The path of the url after its host, which names the request in the logs. */
    protected static String getRequestUrlTagV2(String url) {
        if (url == null) {
            return "";
        }
        int start = url.indexOf("://");
        int slash = url.indexOf('/', start < 0 ? 0 : start + 3);
        return slash < 0 ? url : url.substring(slash + 1);
    }

    protected void logInfo(String tag, boolean start) {
        if (start) {
            startTime = System.currentTimeMillis();
        } else {
            Log.d(TAG, tag + " took " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    protected void logNetInfo(String content, int len) {
        // The sent size counts characters of content, while len is the byte count the caller
        // passes.
        Log.d(TAG, mUrlTag + " sent " + (content == null ? 0 : content.length()) + " chars, got " + len + " bytes");
    }
}
