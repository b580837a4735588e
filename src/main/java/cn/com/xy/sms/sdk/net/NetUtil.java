/*
 * Decides which network the SDK may use, builds the server URL from the SERVER_URL setting, and
 * sends service requests on the SDK pool through SecureHttpRunnable. Token handling goes through
 * NetRequester. requestNewTokenIfNeed logs in when no token is held. After a TOKEN_FAILED reply,
 * requestNewTokenAndPostRequestAgain logs in and sends the request again if retries remain.
 * Network checks read the active connection from ConnectivityManager and map it to 0 for none, 1
 * for wifi and 2 for any other connected type.
 */
package cn.com.xy.sms.sdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.queue.ExecutorHolder;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.util.SdkCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's network rules and its service requests. The server is the setting SERVER_URL.
 */
public class NetUtil {
    public static final String APPVERSION = "201812101";
    /** The reply code of an expired token. */
    public static final int TOKEN_FAILED = 990008;

    public static String getServerUrl() {
        String url = DexUtil.getSysParamConfig("SERVER_URL", "http://localhost:9997/xysdk/");
        // Adds a trailing slash so a path joins cleanly; for example, a base ending in /sdk
        // becomes /sdk/ before token/login is appended.
        return url.endsWith("/") ? url : url + "/";
    }

    /** 0 no network, 1 wifi, 2 mobile. */
    public static int getNetType(Context context) {
        if (context == null) {
            return 0;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected non-wifi type, mobile or ethernet for example, counts as 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /**
     * type 1 allows only wifi, 2 any network; 0 (or anything else) none.
     */
    public static boolean checkAccessNetWork(int type) {
        int net = getNetType(Constant.getContext());
        // No connection denies every type.
        if (net == 0) {
            return false;
        }
        // Type 1 on mobile (net 2) gives false, while type 2 on wifi gives true.
        return type == 2 || (type == 1 && net == 1);
    }

    /** The allowed network comes from the params' SUPPORT_NETWORK_TYPE (default: any). */
    public static boolean checkAccessNetWork(Map params) {
        int type = 2;
        // The value may be any object and its text is parsed, so Integer 1 and "1" both mean wifi
        // only; unparsable text keeps the default 2.
        if (params != null && params.get("SUPPORT_NETWORK_TYPE") != null) {
            try {
                type = Integer.parseInt(String.valueOf(params.get("SUPPORT_NETWORK_TYPE")));
            } catch (NumberFormatException e) {
            }
        }
        return checkAccessNetWork(type);
    }

    public static boolean isEnhance() {
        // An unset value means enabled; once the setting is stored, only the exact lower-case text
        // true counts as on.
        return "true".equals(DexUtil.getSysParamConfig("SUPPORT_NETWORK_ENHANCE", "true"));
    }

    public static boolean isUseHttps() {
        return "true".equals(DexUtil.getSysParamConfig("USE_HTTPS", "true"));
    }

    public static Map<String, String> getServiceHeaderConfig(String type) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("service-type", type);
        return headers;
    }

    /** The reply's rstCode, or -1 when it has none or is no JSON. */
    public static int getTokenFailedRstCode(String response) {
        try {
            // optInt also reads a quoted numeric rstCode as a number. Any parse failure, including
            // a null response, gives -1.
            return new JSONObject(response).optInt("rstCode", -1);
        } catch (Exception e) {
            return -1;
        }
    }

    public static void requestNewTokenIfNeed(XyCallBack callback) {
        // Only a null or empty token triggers a login; a token that is present is left alone.
        if (StringUtils.isNull(SecureHttpRunnable.getToken())) {
            NetRequester.refreshToken(false, callback);
        }
    }

    public static void QueryTokenRequest(String param) {
        // Always refreshes, with no callback to report to.
        NetRequester.refreshToken(false, null);
    }

    /**
     * After a token failure: logs in again and, when there are retries left, posts the request
     * (content to path) again with the same callback.
     */
    public static void requestNewTokenAndPostRequestAgain(String reqCode, int reqType, int reqIdx,
            final String content, final String path, String key, long timeout, boolean isSync,
            boolean isLogin, boolean isEnhance, Map<String, String> headers, String tag,
            final XyCallBack callback, final int retry) {
        NetRequester.refreshToken(false, new XyCallBack() {
            @Override
            public void execute(Object... objs) {
                // Sends again only when retry is positive, content is present and the login
                // reply's status is 0; the resend goes through NetRequester.send with the same
                // callback.
                if (retry > 0 && content != null && objs != null && objs.length > 0
                        && Integer.valueOf(0).equals(objs[0])) {
                    NetRequester.send(false, path, content, callback);
                } else if (callback != null) {
                    // A failure reports TOKEN_FAILED as the only status argument.
                    callback.execute(TOKEN_FAILED);
                }
            }
        });
    }

    private static void post(final String path, final String body, Map<String, String> headers,
            final XyCallBack callback) {
        // Headers are copied into a fresh HttpRequestInfo on the caller's thread, so later changes
        // to the caller's map don't reach the request.
        final HttpRequestInfo info = new HttpRequestInfo();
        if (headers != null) {
            info.headers.putAll(headers);
        }
        ExecutorHolder.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Built and run on the pool thread, so getServerUrl is read when the task runs,
                // not when it is queued.
                SecureHttpRunnable r = new SecureHttpRunnable(getServerUrl() + path, body, callback, false);
                r.requestInfo = info;
                r.run();
            }
        });
    }

    public static void executeServiceHttpRequest(String path, String body, Map<String, String> headers,
            XyCallBack callback) {
        post(path, body, headers, callback);
    }

    public static void executeServiceHttpRequest(String path, String body, Map<String, String> headers,
            boolean isSync, boolean isLogin, boolean checkToken, XyCallBack callback) {
        if (checkToken) {
            // The refresh is started but not awaited, and the post is queued right after it.
            requestNewTokenIfNeed(null);
        }
        post(path, body, headers, callback);
    }

    public static void executeServiceHttpRequest(String path, String body, Map headers, boolean isSync,
            boolean isLogin, boolean checkToken, final SdkCallBack callback) {
        // Adapts the SdkCallBack to an XyCallBack; a null SdkCallBack drops the reply.
        executeServiceHttpRequest(path, body, (Map<String, String>) headers, isSync, isLogin, checkToken,
                new XyCallBack() {
                    @Override
                    public void execute(Object... objs) {
                        if (callback != null) {
                            callback.execute(objs);
                        }
                    }
                });
    }
}
