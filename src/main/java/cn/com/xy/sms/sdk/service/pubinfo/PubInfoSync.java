/*
 * Runs at most one account sync at a time, with syncing and rounds guarded by lock. startSync sets
 * syncing and resets the round count, retrySync counts each further batch, and post sends every
 * request to pubinfo/sync with a PubInfoRetryCallback.
 */
package cn.com.xy.sms.sdk.service.pubinfo;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.net.NetUtil;

import java.util.Map;

/**
 * Brings the public accounts the SDK knows up to date, one sync at a time.
 */
public class PubInfoSync {
    public static final Object lock = new Object();
    /**
     * Within this class, syncing is cleared only when retrySync reaches the round limit; while it
     * stays true, every startSync returns without posting.
     */
    public static boolean syncing = false;
    /** A sync fetches at most this many batches. */
    private static final int MAX_ROUNDS = 10;
    private static int rounds = 0;

    /** Starts a sync of all accounts when the params allow the network and none is running. */
    public static void syncPubInfo(Map netParams, XyCallBack callBack) {
        if (!NetUtil.checkAccessNetWork(netParams)) {
            return;
        }
        startSync(null, "all", false);
    }

    /** Syncs one account (by id or number). */
    public static void syncPubInfo(String pubId, String pubNum) {
        startSync(pubId != null ? pubId : pubNum, "one", false);
    }

    /** A sync answered with more to fetch goes on with the next batch. */
    public static void retrySync(String pubInfoId, String pubInfoType, boolean isSync) {
        synchronized (lock) {
            // Only retries are counted: the ninth retry still posts and the tenth stops, so a sync
            // posts at most ten batches, the first included.
            if (++rounds >= MAX_ROUNDS) {
                syncing = false;
                return;
            }
        }
        post(pubInfoId, pubInfoType, isSync);
    }

    private static void startSync(String pubInfoId, String pubInfoType, boolean isSync) {
        synchronized (lock) {
            if (syncing) {
                return;
            }
            syncing = true;
            rounds = 0;
        }
        post(pubInfoId, pubInfoType, isSync);
    }

    private static void post(String pubInfoId, String pubInfoType, boolean isSync) {
        // quote escapes each string and wraps it in quotes: id 1065 and type one give
        // {"id":"1065","type":"one"}, and a null id is sent as JSON null.
        String body = "{\"id\":" + (pubInfoId == null ? "null" : org.json.JSONObject.quote(pubInfoId))
                + ",\"type\":" + org.json.JSONObject.quote(pubInfoType) + "}";
        NetUtil.executeServiceHttpRequest("pubinfo/sync", body, null, isSync, false, true,
                new PubInfoRetryCallback(pubInfoId, pubInfoType, isSync));
    }
}
