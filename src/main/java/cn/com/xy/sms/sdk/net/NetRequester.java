/*
 * Queues SecureHttpRunnable posts to the server URL plus a path on the SDK pool, wrapping
 * SdkCallBack callers in XyCallBack adapters. refreshToken posts to token/login; on a status 0
 * reply carrying a body, it saves the token, AES key and iv to settings and to SecureHttpRunnable
 * before calling the caller back. clearSession empties the token under LOCK and can wipe the keys
 * too.
 */
package cn.com.xy.sms.sdk.net;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.queue.ExecutorHolder;
import cn.com.xy.sms.util.SdkCallBack;

import org.json.JSONObject;

/**
 * Posts requests to the SDK's server (NetUtil.getServerUrl) through SecureHttpRunnable.
 */
public class NetRequester {
    /**
     * Public shared lock held while clearSession resets the token.
     */
    public static final Object LOCK = new Object();

    public static void send(boolean login, String path, String content, XyCallBack callback) {
        // A null content is sent as the empty JSON object {}.
        ExecutorHolder.executor.execute(new SecureHttpRunnable(NetUtil.getServerUrl() + path,
                content == null ? "{}" : content, callback, login));
    }

    public static void request(boolean login, String path, String content, final SdkCallBack callback) {
        send(login, path, content, new XyCallBack() {
            @Override
            public void execute(Object... objs) {
                // A null SdkCallBack makes the request fire-and-forget.
                if (callback != null) {
                    callback.execute(objs);
                }
            }
        });
    }

    /**
     * Logs in again: the reply's body carries the token and the AES key and iv, which are kept
     * for the next requests.
     */
    public static void refreshToken(boolean login, final XyCallBack callback) {
        // The login flag sent is always true, and the body is always {}.
        send(true, "token/login", "{}", new XyCallBack() {
            @Override
            public void execute(Object... objs) {
                // Saves only when objs[0] is status 0 and objs[1] is a JSONObject. Any other reply
                // keeps the old token, and the caller still gets the raw objects.
                if (objs != null && objs.length > 1 && Integer.valueOf(0).equals(objs[0])
                        && objs[1] instanceof JSONObject) {
                    JSONObject body = ((JSONObject) objs[1]).optJSONObject("body");
                    if (body != null) {
                        // Missing fields are saved as empty text, since optString defaults to
                        // empty.
                        TokenStore.save(body.optString("token"), body.optString("aesKey"), body.optString("aesIv"));
                    }
                }
                if (callback != null) {
                    callback.execute(objs);
                }
            }
        });
    }

    /** Forgets the token, so the next request logs in again. */
    public static void clearSession(boolean clearKeys, XyCallBack callback) {
        synchronized (LOCK) {
            // The token becomes empty text. The key and iv become empty only when clearKeys is
            // true; otherwise a null key makes TokenStore keep the stored ones.
            TokenStore.save("", clearKeys ? "" : null, clearKeys ? "" : null);
        }
        if (callback != null) {
            // Reports status 0 at once, on the caller's thread.
            callback.execute(0);
        }
    }

    private static final class TokenStore {
        static void save(String token, String key, String iv) {
            cn.com.xy.sms.sdk.db.entity.SysParamEntityManager.setParam("token_v2", token);
            // A null key keeps the stored key and iv; the iv is written only together with the
            // key.
            if (key != null) {
                cn.com.xy.sms.sdk.db.entity.SysParamEntityManager.setParam("aesKey_v2", key);
                cn.com.xy.sms.sdk.db.entity.SysParamEntityManager.setParam("aesIv_v2", iv);
            }
            // The in-memory copy is always updated, even when the key and iv are null.
            SecureHttpRunnable.setTokenAndKeys(token, key, iv);
        }
    }
}
