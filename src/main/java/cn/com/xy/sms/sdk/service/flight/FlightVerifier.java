/*
 * Verifies flight details taken from a parsed SMS bubble against the flight/verify web service.
 * Entry points turn a bubble result into a DownloadFileInfo whose fields are reused as slots for
 * flight number, cities, date and phone list, then look for a reply in the in-memory
 * MatchResultCache, in the database through MatchCacheManager, and finally over the network. Each
 * MatchResultCache, one per match type, holds a resultMap of replies keyed by an MD5 of match type
 * and number, and a pendingIds set that answers -7 to a repeated message id until the id is
 * released. Results and errors reach the caller through XyUtil.doXycallBackResult with a numeric
 * code.
 */
package cn.com.xy.sms.sdk.service.flight;

import android.content.ContentValues;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.db.entity.MatchCacheManager;
import cn.com.xy.sms.sdk.db.entity.DownloadFileInfo;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.util.DateUtils;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.sdk.util.MatchResultCache;
import cn.com.xy.sms.sdk.queue.ExecutorHolder;
import cn.com.xy.sms.util.ParseRichBubbleManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FlightVerifier {

    private static String verifyType = "WEB_FLIGHT_VERIFY";
    private static final String verifyPath = "flight/verify";
    /**
     * Set by parseBubbleAsync and read only to build elapsed-time strings; being static,
     * overlapping calls overwrite each other's start.
     */
    static long startTime;

    // 从Object中解析航班号等信息
    private static DownloadFileInfo parseFlight(Object obj) {
        // Null unless obj is a JSONObject whose title_num starts with the fixed prefix and whose
        // flight_data_arr has at least one entry; only the first entry is used.
        DownloadFileInfo flightInfo = null;
        try {
            JSONObject json = (JSONObject) obj;
            if (json != null && json.optString("title_num").startsWith("05031")) {
                JSONArray array = json.optJSONArray("flight_data_arr");
                String phoneList = json.optString("ph_hbjz_arr");
                // 通道名称
                String channelName = json.optString("view_channel_name");
                if (array != null && array.length() > 0) {
                    json = array.getJSONObject(0);
                    flightInfo = new DownloadFileInfo();
                    // DownloadFileInfo setters serve as plain slots: patchMd5 is the flight
                    // number, name the channel, url the phone list, fileType the arrival city,
                    // patchFileName the departure city and fileMd5 the date, read back under these
                    // meanings by buildRequestJson and buildResultJson.
                    flightInfo.setPatchMd5(json.optString("num_flight_hbjz"));
                    flightInfo.setName(channelName);
                    flightInfo.setUrl(phoneList);
                    flightInfo.setStatus(1);
                    flightInfo.setFileType(json.optString("city_arrive_hbjz"));
                    flightInfo.setPatchFileName(json.optString("city_depart_hbjz"));
                    // A missing or non-numeric d_t_depart_hbjz makes parseLong throw, and the
                    // catch turns the whole result into null.
                    flightInfo.setFileMd5(DateUtils.getTimeString("yyyy-MM-dd", Long.parseLong(json.optString("d_t_depart_hbjz"))));
                    flightInfo.setOptions(json);
                }
            }
        } catch (Throwable e) {
            flightInfo = null;
        }
        return flightInfo;
    }

    /**
     * Same cache-then-queue path as verifyFlight for an already parsed flightInfo, which must be
     * non-null because a cache hit calls setConfig on it.
     */
    private static void queryFlightVerify(String msgId, String matchType, String num, final DownloadFileInfo flightInfo, XyCallBack callBack) {
        final String md5 = MatchCacheManager.getMD5(matchType, num);
        JSONObject cache = MatchResultCache.obtain(matchType).resultMap.get(md5);
        if (cache != null) {
            flightInfo.setConfig(cache);
            JSONObject jsonObject = buildResultJson(flightInfo);
            if (jsonObject == null) {
                XyUtil.doXycallBackResult(callBack, -1, "no data");
            } else {
                XyUtil.doXycallBackResult(callBack, 0, jsonObject);
            }

        } else {
            MatchResultCache matchInfo = MatchResultCache.obtain(matchType);
            if (matchInfo.pendingIds.contains(msgId)) {
                XyUtil.doXycallBackResult(callBack, -7, "in queue");
                return;
            }
            matchInfo.pendingIds.add(msgId);
            ExecutorHolder.executor.execute(new FlightRequestTask(msgId, matchType, md5, callBack, flightInfo));

        }
    }

    /**
     * Entry point for bubble data already parsed; answers -6 when no flight can be extracted.
     */
    public static void verifyFlight(String msgId, String matchType, String num, Object matchInfo, XyCallBack callBack) {
        DownloadFileInfo flightInfo = parseFlight(matchInfo);
        if (flightInfo != null) {
            // This key is read from resultMap here and handed to FlightRequestTask, so the reply
            // cached by parseNetResponse is found on the next call; a hit is rebuilt through
            // buildResultJson and reported as 0, or -1 when that yields null.
            String md5 = MatchCacheManager.getMD5(matchType, num);
            JSONObject cache = MatchResultCache.obtain(matchType).resultMap.get(md5);
            if (cache != null) {
                flightInfo.setConfig(cache);
                JSONObject jsonObject = buildResultJson(flightInfo);
                if (jsonObject == null) {
                    XyUtil.doXycallBackResult(callBack, -1, "no data");
                } else {
                    XyUtil.doXycallBackResult(callBack, 0, jsonObject);
                }

            } else {
                MatchResultCache resultCache = MatchResultCache.obtain(matchType);
                // While a request for this msgId is outstanding the call answers -7 instead of
                // queuing another; parseNetResponse releases the id in its finally block.
                if (resultCache.pendingIds.contains(msgId)) {
                    XyUtil.doXycallBackResult(callBack, -7, "in queue");
                    return;
                }
                resultCache.pendingIds.add(msgId);
                // matchType fills the task's accountKey slot, which FlightResponseCallBack passes
                // on as parseNetResponse's matchType.
                ExecutorHolder.executor.execute(new FlightRequestTask(msgId, matchType, md5, callBack, flightInfo));
            }
        } else {
            XyUtil.doXycallBackResult(callBack, -6, "no flight data");
        }
    }

    /**
     * Starts the asynchronous route: the message's bubble is parsed and FlightParseCallBack feeds
     * the result into verifyFlight; an exception from the query is swallowed and then no callback
     * fires.
     */
    public static void parseBubbleAsync(String msgId, String matchType, String num, String templateId, long linkId, XyCallBack callBack) {
        startTime = System.currentTimeMillis();
        FlightParseCallBack parseCallBack = new FlightParseCallBack(msgId, matchType, num, callBack);
        try {

            HashMap<String, Object> valueMap = new HashMap<String, Object>();
            valueMap.put("ALLOW_VERCODE_MSG", "true");
            valueMap.put("ALLOW_PERSONAL_MSG", "true");
            ParseRichBubbleManager.queryDataByMsgItem(msgId, matchType, num, linkId, templateId, 2, parseCallBack, false, valueMap);
        } catch (Throwable e) {
        }
    }

    /**
     * Starts from a raw bubble value map and checks three sources in order: resultMap, the stored
     * flight_verify_result for msgId, then the network.
     */
    public static void verifyByBubbleMap(String msgId, String matchType, String num, Map<String, Object> matchInfo, XyCallBack callBack) {
        String md5 = MatchCacheManager.getMD5(matchType, num);
        JSONObject cache = MatchResultCache.obtain(matchType).resultMap.get(md5);
        // Unlike verifyFlight, a cache hit is returned as stored, with code 0, without merging
        // flight fields through buildResultJson.
        if (cache != null) {
            new StringBuilder("cache = ").append(cache.toString());
            XyUtil.doXycallBackResult(callBack, 0, cache);
        } else {
            MatchResultCache matchProcessor = MatchResultCache.obtain(matchType);
            if (matchProcessor.pendingIds.contains(msgId)) {
                XyUtil.doXycallBackResult(callBack, -7, "in queue");
                return;
            }
            matchProcessor.pendingIds.add(msgId);
            try {
                // The row written by parseNetResponse under msg_id carries the reply text in
                // flight_verify_result; when present it is parsed and reported as 1.
                JSONObject dataByParam = MatchCacheManager.getDataByParam(msgId);
                if (dataByParam != null && !StringUtils
                        .isNull(dataByParam.optString("flight_verify_result"))) {
                    JSONObject result = new JSONObject(
                            dataByParam.optString("flight_verify_result"));
                    XyUtil.doXycallBackResult(callBack, 1, result);
                    new StringBuilder("db = ").append(result.toString());
                } else {
                    // A null from handerBubbleValueMap or from parseFlight is reported as -1
                    // "parse error".
                    matchInfo = DexUtil.handerBubbleValueMap(matchInfo);
                    if (matchInfo != null) {
                        DownloadFileInfo flightInfo = parseFlight(new JSONObject(matchInfo));
                        if (flightInfo != null) {
                            // md5 goes in sendVerifyRequest's num slot and reaches
                            // parseNetResponse as its md5, so the reply is cached under the key
                            // read above.
                            sendVerifyRequest(msgId, matchType, md5, flightInfo, callBack);
                        } else {
                            XyUtil.doXycallBackResult(callBack, -1, "parse error");
                            new StringBuilder("handlebubble error ").append(matchInfo);
                        }
                    } else {
                        XyUtil.doXycallBackResult(callBack, -1, "parse error");
                        new StringBuilder("handlebubble error ").append(matchInfo);
                    }
                }
            } catch (Throwable e) {
            } finally {
                // The id is released when this method leaves, whichever branch ran; a swallowed
                // exception leaves the caller without a callback.
                matchProcessor.pendingIds.remove(msgId);
            }
        }
    }

    /**
     * Merges flight fields into the reply held in flightInfo's config and returns it, or null when
     * flightInfo or its config is null or a JSON step throws.
     */
    static JSONObject buildResultJson(DownloadFileInfo flightInfo) {
        JSONObject resultJson = null;
        try {
            if (flightInfo != null && flightInfo.getConfig() != null) {
                resultJson = flightInfo.getConfig();
                JSONObject option = flightInfo.getOptions();
                Iterator<String> keys = option.keys();
                if (keys != null) {
                    // Each options key with a non-empty value is copied over, replacing a reply
                    // key of the same name; an empty value keeps the reply's own.
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = option.optString(key);
                        if (!StringUtils.isNull(value)) {
                            resultJson.put(key, value);
                        }
                    }
                }
                // The fixed fields are written last, so they win over anything copied from
                // options.
                resultJson.put("air_line", flightInfo.getName());
                resultJson.put("time_flight", flightInfo.getFileMd5());
                resultJson.put("raw_ph_hbjz", flightInfo.getUrl());
                resultJson.put("raw_air_status", "取消");
                resultJson.put("menuName", "航班详情");
                resultJson.put("type", "WEB_FLIGHT_VERIFY");
                JSONObject action_data = new JSONObject();
                action_data.put("type", "WEB_FLIGHT_VERIFY");
                resultJson.put("action_data", StringUtils.encode(action_data.toString()));
            }
        } catch (Exception e) {
            resultJson = null;
        }
        return resultJson;
    }

    /**
     * Shared reply handler for both callback classes: returns the body only when objects[0] is 3
     * and the JSON text in objects[1] has status 1 and a body object; other cases report -3, and
     * an exception returns null with no callback.
     */
    static JSONObject parseNetResponse(String msgId, String matchType, String md5,
                                       XyCallBack callBack, Object... objects) {
        JSONObject body = null;
        try {
            if (objects != null && objects.length >= 2
                    && (Integer) objects[0] == 3) {
                new StringBuilder().append(objects[0].toString()).append(objects[1].toString());
                new StringBuilder("time_net:").append(System.currentTimeMillis() - startTime);
                JSONObject json = new JSONObject((String) objects[1]);
                body = json.optJSONObject("body");
                int status = json.optInt("status");
                // Example: status 1 with no body falls to the last branch and reports "other
                // error", since only status 0 gives "query error".
                if (body != null && status == 1) {
                    ContentValues values = new ContentValues();
                    MatchResultCache processor = MatchResultCache.obtain(matchType);
                    values.put("msg_id", msgId);
                    values.put("msg_num_md5", md5);
                    values.put("flight_verify_result", body.toString());
                    // Persisted under msg_id for verifyByBubbleMap's database lookup and cached in
                    // memory under md5 for later calls of the same match type.
                    MatchCacheManager.insertOrUpdate(values, 7);
                    processor.resultMap.put(md5, body);
                    return body;

                } else if (status == 0) {
                    XyUtil.doXycallBackResult(callBack, -3, "query error");

                } else {
                    XyUtil.doXycallBackResult(callBack, -3, "other error");

                }
            } else {
                XyUtil.doXycallBackResult(callBack, -3, "net query error");
            }
        } catch (Throwable t) {
        } finally {
            // Runs on every path, including the early return, so the msgId can be queued again.
            MatchResultCache.obtain(matchType).pendingIds.
                    remove(msgId);
        }
        return null;
    }

    /**
     * Queues a FlightRequestTask after the same pendingIds check as verifyFlight; domain fills the
     * task's md5 slot and so becomes the resultMap key when the reply is cached.
     */
    private static void sendFlightRequest(String msgId, String domain, String matchType, DownloadFileInfo flightInfo, XyCallBack callBack) {
        MatchResultCache matchInfo = MatchResultCache.obtain(matchType);
        if (matchInfo.pendingIds.contains(msgId)) {
            XyUtil.doXycallBackResult(callBack, -7, "in queue");
            return;
        }
        matchInfo.pendingIds.add(msgId);
        ExecutorHolder.executor.execute(new FlightRequestTask(msgId, matchType, domain, callBack, flightInfo));
    }

    /**
     * Database-then-network sequence as in verifyByBubbleMap, but without the resultMap check, and
     * num itself is handed to FlightQueryCallBack, whose value parseNetResponse uses as the cache
     * key.
     */
    private static void queryByBubbleMap(String msgId, String matchType, String num,
                                         Map<String, Object> matchInfo, XyCallBack callBack) {
        DownloadFileInfo flightInfo = null;
        MatchResultCache processor = MatchResultCache.obtain(matchType);
        if (processor.pendingIds.contains(msgId)) {
            XyUtil.doXycallBackResult(callBack, -7, "in queue");
            return;
        }
        processor.pendingIds.add(msgId);
        try {
            JSONObject dataByParam = MatchCacheManager.getDataByParam(msgId);
            if (dataByParam != null && !StringUtils
                    .isNull(dataByParam.optString("flight_verify_result"))) {
                JSONObject result = new JSONObject(
                        dataByParam.optString("flight_verify_result"));
                XyUtil.doXycallBackResult(callBack, 1, result);
                new StringBuilder("db = ").append(result.toString());

            } else {
                matchInfo = DexUtil.handerBubbleValueMap(matchInfo);
                if (matchInfo != null) {
                    flightInfo = parseFlight(new JSONObject(matchInfo));
                    if (flightInfo != null) {
                        FlightQueryCallBack flightCallBack = new FlightQueryCallBack(msgId, matchType, num, callBack);
                        NetUtil.executeServiceHttpRequest(verifyPath, buildRequestJson(flightInfo), null,
                                false, false, false, flightCallBack);
                    } else {
                        XyUtil.doXycallBackResult(callBack, -1, "parse error");
                        new StringBuilder("handlebubble error ").append(matchInfo);

                    }
                } else {
                    XyUtil.doXycallBackResult(callBack, -1, "parse error");
                    new StringBuilder("handlebubble error ").append(matchInfo);
                }
            }
        } catch (Throwable e) {
        } finally {
            processor.pendingIds.remove(msgId);
        }

    }

    /**
     * Maps the slots filled by parseFlight to request fields, status becoming isCancelled; an
     * empty string is returned if building throws, including for a null flightInfo.
     */
    static String buildRequestJson(DownloadFileInfo flightInfo) {
        String requestJson = "";
        try {
            JSONObject verifyParam = new JSONObject();
            verifyParam.put("isCancelled", flightInfo.getStatus());
            verifyParam.put("phoneList", flightInfo.getUrl());
            verifyParam.put("flightNum", flightInfo.getPatchMd5());
            verifyParam.put("flightDate", flightInfo.getFileMd5());
            verifyParam.put("departCity", flightInfo.getPatchFileName());
            verifyParam.put("arriveCity", flightInfo.getFileType());
            requestJson = verifyParam.toString();

        } catch (Throwable e) {
        }
        return requestJson;
    }

    /**
     * Posts the request on the calling thread, not through the executor, with FlightQueryCallBack
     * handling the reply; an exception here is swallowed and the caller gets no callback.
     */
    private static void sendVerifyRequest(String msgId, String matchType, String num, DownloadFileInfo flightInfo, XyCallBack callBack) {
        try {
            FlightQueryCallBack flightCallBack = new FlightQueryCallBack(msgId, matchType, num, callBack);
            NetUtil.executeServiceHttpRequest(verifyPath, buildRequestJson(flightInfo), null,
                    false, false, false, flightCallBack);
        } catch (Throwable e) {
        }

    }
}
