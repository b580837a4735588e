/*
 * Sends public-account queries to the SDK server through NetUtil. Single-id queries are guarded by
 * two maps: QUERYING holds the ids with a query in flight, and FAILED holds the time each id last
 * failed. An id stays in QUERYING until clearPubInfoId or markPubInfoFailed removes it, and until
 * then every new query for it answers -1. List queries go through queryPubInfoList, first with
 * result null and then with the server's result.
 */
package cn.com.xy.sms.sdk.service.pubinfo;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.log.LogManager;
import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.net.util.PubInfoJsonParser;
import cn.com.xy.sms.sdk.queue.ExecutorHolder;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the server for public accounts (by id, number or name, or a list of numbers) and hands the
 * answers to the callers; ids being asked for and ids that failed are kept.
 */
public class PubInfoNetHelper {
    public static final String logTag = "PubInfoNetHelper";
    /** Keys whose public-account update is under way. */
    public static final Map<String, Boolean> pubInfoUpdating = new ConcurrentHashMap<String, Boolean>();
    private static final Set<String> QUERYING = java.util.Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private static final Map<String, Long> FAILED = new ConcurrentHashMap<String, Long>();
    /** A failed id is not asked for again within an hour. */
    private static final long RETRY_AFTER = 60 * 60 * 1000L;

    /**
     * Ends an in-flight query without marking a failure, so the next query for the id is posted at
     * once.
     */
    public static void clearPubInfoId(String pubInfoId) {
        QUERYING.remove(pubInfoId);
    }

    /**
     * Ends an in-flight query and starts the one-hour wait: a query for the id 30 minutes later
     * answers -1, while one 61 minutes later is posted again.
     */
    public static void markPubInfoFailed(String pubInfoId) {
        QUERYING.remove(pubInfoId);
        FAILED.put(pubInfoId, System.currentTimeMillis());
    }

    public static void logPubInfoResult(String pubInfoId, String pubInfoType, Object[] result) {
        // Logs the id and the type joined by a slash, with the result as Arrays.toString, or null.
        LogManager.logForOutputParse(3, logTag, "queryPubInfo", pubInfoId + "/" + pubInfoType,
                result == null ? null : java.util.Arrays.toString(result));
    }

    public static void queryPubInfo(boolean isSync, String pubId, String pubNum, String pubName, String classifyCode,
            String extra, final SdkCallBack callBack, int mode, boolean forceNetwork, boolean needAreaCode,
            boolean needCache) {
        // Adapts the SdkCallBack to an XyCallBack, so both overloads share one path and the
        // answered values pass through unchanged.
        queryPubInfo(isSync, pubId, pubNum, pubName, classifyCode, extra, new XyCallBack() {
            @Override
            public void execute(Object... objs) {
                XyUtil.doXycallBackResult(callBack, objs);
            }
        }, mode, forceNetwork, needAreaCode, needCache);
    }

    /**
     * Posts one query (pubinfo/query); the answer goes through PubInfoIdCallback to callBack as
     * (0, account JSON, tag) or (-1, null, tag). A query for an id already asked for, or one that
     * failed within the hour, answers -1 at once.
     */
    public static void queryPubInfo(boolean isSync, String pubId, String pubNum, String pubName, String classifyCode,
            String extra, XyCallBack callBack, int mode, boolean forceNetwork, boolean needAreaCode,
            boolean needCache) {
        // The id is the first non-null of pubId, pubNum and pubName, and it keys both QUERYING and
        // FAILED.
        String id = pubId != null ? pubId : (pubNum != null ? pubNum : pubName);
        Long failed = id == null ? null : FAILED.get(id);
        // QUERYING.add is tried last and fails for an id already in flight, so concurrent queries
        // for one id post only once; a null id or a recent failure returns before the id is added.
        if (id == null || (failed != null && System.currentTimeMillis() - failed < RETRY_AFTER) || !QUERYING.add(id)) {
            XyUtil.doXycallBackResult(callBack, -1, null, logTag);
            return;
        }
        try {
            JSONObject request = new JSONObject();
            // In org.json, put with a null value removes the key, so absent fields are left out of
            // the body rather than sent as null.
            request.put("id", pubId);
            request.put("num", pubNum);
            request.put("name", pubName);
            request.put("classifyCode", classifyCode);
            request.put("extra", extra);
            request.put("mode", mode);
            String body = request.toString();
            NetUtil.executeServiceHttpRequest("pubinfo/query", body, null, isSync, false, true,
                    new PubInfoIdCallback(id, pubNum, body, "pubinfo", extra, callBack, logTag, body));
        } catch (Exception e) {
            // Removing the id here keeps a failure to build or send the request from blocking
            // later queries for it.
            QUERYING.remove(id);
            XyUtil.doXycallBackResult(callBack, -1, null, logTag);
        }
    }

    /**
     * With result null: posts the list of numbers (pubinfo/list), the answer coming back here
     * through PubInfoListCallback. With a result: its accounts are cached and handed on as (0,
     * reply) to callBack.
     */
    public static void queryPubInfoList(List pubInfoList, boolean isSync, Map<String, String> headers, String tag,
            XyCallBack callBack, int mode, Object[] result) {
        if (result == null) {
            JSONArray nums = new JSONArray();
            if (pubInfoList != null) {
                for (Object o : pubInfoList) {
                    // Each entry is sent as its String.valueOf text, and a null list sends
                    // {"nums":[]}.
                    nums.put(String.valueOf(o));
                }
            }
            String body = "{\"nums\":" + nums + "}";
            NetUtil.executeServiceHttpRequest("pubinfo/list", body, headers, isSync, false, true,
                    new PubInfoListCallback(callBack, "pubinfo", isSync, body, tag, pubInfoList, null, tag, null));
            return;
        }
        // The reply is taken from result[1] alone; result[0] is not checked, and a missing or
        // unparsable reply answers -1.
        String reply = result.length > 1 && result[1] != null ? result[1].toString() : null;
        Map<String, JSONObject> infos = reply == null ? null : PubInfoJsonParser.parsePubInfoMap(reply);
        if (infos == null) {
            XyUtil.doXycallBackResult(callBack, -1, null, tag);
            return;
        }
        // The cache receives its own HashMap copy, so the parsed order is not kept there.
        PubInfoCacheHelper.addPubInfos(new HashMap<String, JSONObject>(infos));
        XyUtil.doXycallBackResult(callBack, 0, reply, tag);
    }
}
