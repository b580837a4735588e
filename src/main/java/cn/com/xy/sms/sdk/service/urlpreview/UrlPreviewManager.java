/*
 * Coordinates link previews for SMS messages along two paths. getUrlPreview answers from a
 * per-phone session map or queues UrlParseTask. parseUrlPreview checks stored network-error
 * results and an in-memory LRU before queuing UrlPreviewTask for a fresh engine parse. Results
 * reach callers through XyUtil.doXycallBackResult with status codes such as 1 new result, 0 cached
 * result, -2 parse queued, -99 network unavailable and -102 failure. The static maps and queues
 * below are shared by every caller; successful results are written to the LRU and, for real codes,
 * to the database entity manager, while loadCacheIfStale and requestUrlIdent keep server refreshes
 * at least ten minutes apart.
 */
package cn.com.xy.sms.sdk.service.urlpreview;

import android.util.LruCache;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.ParseItemManager;
import cn.com.xy.sms.sdk.db.entity.UrlPreviewData;
import cn.com.xy.sms.sdk.queue.ExecutorHolder;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.service.msgurlservice.MsgUrlService;
import cn.com.xy.sms.sdk.util.DuoquUtils;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.UpdateConfig;
import cn.com.xy.sms.sdk.util.UrlSessionState;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UrlPreviewManager {
    private static final String TAG = "UrlPreviewService";
    private static final int SUCCESS = 1;
    private static final int ZERO = 0;
    /**
     * Ten minutes (10 × 60,000 = 600,000 ms), the least gap loadCacheIfStale keeps after the last
     * requestUrlIdent call.
     */
    private static final long CACHE_EXPIRE_MS = 10 * 60_000L;

    private static final int NEED_PARSE = -2;
    private static final int STATUS_UNKNOWN = -1;

    private static final int ERR_RESERVED = -3;
    private static final int ERR_PARSE_ING = -101;
    private static final int ERR_PARSE_FAILED = -102;
    private static final int ERR_NET_UNAVAILABLE = -99;
    private static final int CODE_RANGE_MID = 11;
    /**
     * fetchPreviewMap treats engine codes from 10 up to 19, and code 2, as results to recheck
     * against the network state.
     */
    private static final int CODE_RANGE_END = 20;
    private static final int CODE_RANGE_START = 10;
    private static final int CODE_RETRY = 2;
    private static final String KEY_NET_WORK_ERROR = "net_work_error";
    private static final String KEY_CODE = "code";
    private static final String KEY_PRIVATE_UI_CACHE_DATA = "private_ui_cache_data";
    private static final int STATE_UNKNOWN = -1;
    /**
     * checkNetworkState returns STATE_READY (1), STATE_NONE (0) or STATUS_UNKNOWN (-1); its
     * callers test only for 1 and -1.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_READY = 1;

    // Network-error results per url, returned again until the network is back
    final static Map<String, JSONObject> pendingResults = new HashMap<>();
    /**
     * Set in the finally block of requestUrlIdent; starting at 0 makes the first loadCacheIfStale
     * call always schedule a load.
     */
    private static long lastRequestTime = 0;
    /**
     * Results keyed by url, at most 50 entries with least recently used eviction; written by
     * processEngineResult and finishParse, read by parseUrlPreview before any parse.
     */
    static LruCache<String, UrlPreviewData> resultCache = new LruCache<String, UrlPreviewData>(50);
    /**
     * Keys of the form msgId + recvTime for parses already queued; a request whose key is present
     * gets -101 instead of a second task.
     */
    static ConcurrentLinkedQueue<String> parsingKeys = new ConcurrentLinkedQueue<>();
    /**
     * Urls added by markUnsupported; parse requests for them get -1 without queuing until
     * clearUnsupportedUrls runs.
     */
    private static ConcurrentLinkedQueue<String> unsupportedUrls = new ConcurrentLinkedQueue<>();

    /**
     * Returns 1 when checkNetWork with type 1 gives 0, -1 when checks with type 1 and type 0 both
     * give non-zero, otherwise 0. With scroll true and getWifiType equal to 1 the checks are
     * skipped and the result is 0. With scroll false and NetUtil.isEnhance() false the result is
     * always -1, whatever the checks found.
     */
    private static int checkNetworkState(boolean scroll) {
        int checkNetType = STATUS_UNKNOWN;
        int netState = STATE_NONE;

        if (!scroll || DuoquUtils.getSdkDoAction().getWifiType(Constant.getContext()) != 1) {
            if (XyUtil.checkNetWork(Constant.getContext(), 1) == 0) {
                netState = STATE_READY;
            } else if (XyUtil.checkNetWork(Constant.getContext(), 0) != 0) {
                netState = STATUS_UNKNOWN;
            }
        }

        return (scroll || NetUtil.isEnhance()) ? netState : checkNetType;
    }

    /**
     * A null json leaves data and code unset; otherwise code is the "code" field via optInt, which
     * yields 0 when it is missing and also reads numeric strings such as "-2".
     */
    private static UrlPreviewData buildEntity(JSONObject json, String url) {
        UrlPreviewData entity = new UrlPreviewData();
        if (json != null) {
            entity.setData(json.toString());
            entity.setCode(Integer.valueOf(json.optInt(KEY_CODE)));
        }
        entity.setDate(System.currentTimeMillis());
        entity.setUrl(url);
        return entity;
    }

    private static Map<String, Object> buildFailureMap(String url, int code) {
        String domain = "get domain error";
        try {
            String fullUrl = url;
            if (!url.startsWith("http")) {
                fullUrl = "http://" + url;
            }
            domain = new URL(fullUrl).getHost();
        } catch (MalformedURLException ignored) {
        }

        Map<String, Object> map = new HashMap<>();
        map.put(KEY_CODE, String.valueOf(code));
        map.put("message", "net unavailable");
        map.put("url", url);
        map.put("domain", domain);
        return map;
    }

    /**
     * Looks up the database row whose url column equals the given value (callers pass message
     * content) and returns its data as JSON, or null when either argument is empty, no valid row
     * exists or the data is not JSON.
     */
    static JSONObject loadCachedJson(String msgId, String url) {
        if (StringUtils.isNull(msgId) || StringUtils.isNull(url)) {
            return null;
        }

        UrlPreviewData dbEntity = (UrlPreviewData) cn.com.xy.sms.sdk.db.entity.UrlPreviewManager.getInstance().queryValidData("url=?", new String[]{url});
        if (dbEntity != null && !StringUtils.isNull(dbEntity.getData())) {
            try {
                return new JSONObject(dbEntity.getData());
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    public static void clearPendingResults() {
        pendingResults.clear();
    }

    public static void scheduleRefresh(int startPosition) {
        ExecutorHolder.getIoExecutor().execute(new RecentPreviewLoader(startPosition));
    }

    /**
     * Adds message id, phone, receive time and content to a copy of the entity's JSON before
     * reporting it with the given status; data that is null or not JSON is reported as -102
     * instead.
     */
    static void notifyCallback(int status, String msgId, String phoneNum, String msgContent, long recvTime,
                               XyCallBack callback, UrlPreviewData entity) {
        try {
            JSONObject json = new JSONObject(entity.getData());
            json.put("msgId", msgId);
            json.put("phoneNum", phoneNum);
            json.put("smsRecvTime", recvTime);
            json.put("smsContent", msgContent);
            XyUtil.doXycallBackResult(callback, status, json, msgId, 24);
        } catch (Throwable ignored) {
            XyUtil.doXycallBackResult(callback, ERR_PARSE_FAILED, " dealCallBack error", msgId, 24);
        }
    }

    /**
     * Runs the engine parse for one url, or builds a failure map when the network state rules it
     * out, then caches, reports and persists the result. cached is the LRU entry found earlier, or
     * null.
     */
    static void processEngineResult(UrlPreviewData cached, String msgId, String phoneNum, String msgContent, String url, long recvTime, boolean scroll, XyCallBack callback, Map<String, String> extras) {
        new StringBuilder().append("msgId = ").append(msgId)
                .append(" parse from engine :").append(url);

        // False only when parseUrlPreview already gave the caller cached data and set the flag to
        // "true"; then failures below are not reported.
        boolean needsNotify = extras == null || !"true".equalsIgnoreCase(extras.get(KEY_PRIVATE_UI_CACHE_DATA));
        int netState = checkNetworkState(scroll);

        Map<String, Object> result = null;
        // While scrolling, a network state of -1 yields a failure map with code -2 instead of a
        // parse. Otherwise a parse needs state 1.
        if (scroll) {
            if (netState == STATUS_UNKNOWN) {
                result = buildFailureMap(url, NEED_PARSE);
            } else {
                result = fetchPreviewMap(url);
            }
        } else {
            if (netState == STATE_READY) {
                result = fetchPreviewMap(url);
            } else {
                // With no network and a cached entry already handled by parseUrlPreview, nothing
                // is reported or changed.
                if (cached != null) {
                    return;
                }
                result = buildFailureMap(url, STATUS_UNKNOWN);
            }
        }

        // Failure maps also take this path: a map with code -2 has no net_work_error key, so it
        // lands in the LRU with code -2, is reported with status 1 and is not saved to the
        // database.
        if (result != null && result.size() > 0 && !result.containsKey(KEY_NET_WORK_ERROR)) {
            JSONObject json = new JSONObject(result);
            if (extras != null) extras.get(KEY_PRIVATE_UI_CACHE_DATA);
            UrlPreviewData entity = buildEntity(json, url);
            resultCache.put(url, entity);
            pendingResults.remove(url);
            // The callback fires only for a new or changed result, so a refresh returning
            // identical JSON stays silent.
            if (cached == null || !json.toString().equals(cached.getData())) {
                new StringBuilder().append("msgId = ").append(msgId)
                        .append(" return result:").append(entity.getData());
                notifyCallback(SUCCESS, msgId, phoneNum, msgContent, recvTime, callback, entity);
            }
            // Codes -1 and -2 come from failure maps and stay in memory only.
            if (entity.getCode() != STATUS_UNKNOWN && entity.getCode() != NEED_PARSE) {
                new StringBuilder().append("msgId = ").append(msgId)
                        .append(" save result:").append(entity.getData());
                cn.com.xy.sms.sdk.db.entity.UrlPreviewManager.getInstance().updateOrInsert("url=?", new String[]{url}, entity.toContentValues());
            }
        } else if (needsNotify) {
            // A network-error result is reported as -99 and kept in pendingResults, so later
            // parseUrlPreview calls for this url return it without parsing again.
            if (result != null && result.containsKey(KEY_NET_WORK_ERROR)) {
                JSONObject json = new JSONObject(buildFailureMap(url, NEED_PARSE));
                notifyCallback(ERR_NET_UNAVAILABLE, msgId, phoneNum, msgContent, recvTime, callback, buildEntity(json, url));
                pendingResults.put(url, json);
            } else {
                pendingResults.remove(url);
                XyUtil.doXycallBackResult(callback, ERR_PARSE_FAILED, " parseUrlPreview error", msgId, 24);
            }
        }
    }

    private static void submitTask(Runnable task) {
        ExecutorHolder.executor.execute(task);
    }

    /**
     * Synchronized on the class. Example: lastRequestTime 0 means the first call always schedules;
     * after a request, calls within 600,000 ms schedule nothing.
     */
    public static synchronized void loadCacheIfStale(String url) {
        if (System.currentTimeMillis() >= lastRequestTime + CACHE_EXPIRE_MS) {
            CacheLoadTask task = new CacheLoadTask(url);
            ExecutorHolder.executor.execute(task);
        }
    }

    static void sendBatchRequest(String msgId, String url, UrlSessionState session, String queueKey, SdkCallBack callback) {
        try {
            PreviewResultCallback cb = new PreviewResultCallback(session, url, queueKey, callback, msgId);
            JSONObject body = new JSONObject();

            // Several urls travel joined by "_ARR_": "a_ARR_b" becomes the body
            // {"urls":["a","b"]}.
            String[] urls = url.split("_ARR_");
            JSONArray arr = new JSONArray();
            if (urls != null) {
                for (String u : urls) {
                    arr.put(u);
                }
            }
            body.put("urls", arr);
            NetUtil.executeServiceHttpRequest("urlIdent2", body.toString(), null, cb);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Answers from the session's previewMap with status 0, rejects empty arguments and duplicates
     * with -1, refuses new work while scrolling with -4, and otherwise reports -2 and queues
     * UrlParseTask.
     */
    public static void getUrlPreview(String msgId, String phoneNum, String msgContent, SdkCallBack callback, boolean scroll) {
        try {
            if (StringUtils.isNull(msgId) || StringUtils.isNull(phoneNum) || StringUtils.isNull(msgContent)) {
                XyUtil.doXycallBackResult(callback, -1, " param error", msgId, 24);
                return;
            }
            UrlSessionState session = UrlSessionState.getOrCreate(phoneNum);
            JSONObject cached = session.previewMap.get(msgContent);
            if (cached != null) {
                XyUtil.doXycallBackResult(callback, 0, cached, msgId, 24);
                return;
            }
            // Example: msgId "7" and content "see x.cn" give the key "7see x.cn".
            String key = msgId + msgContent;
            if (session.inQueueKeys.contains(key)) {
                XyUtil.doXycallBackResult(callback, -1, " inQueueUrlPreviewData", msgId, 24);
            } else {
                if (scroll) {
                    XyUtil.doXycallBackResult(callback, -4, " is scrolling", msgId, 24);
                } else {
                    // The key is added before the task is queued, so a repeated call in between
                    // gets -1 instead of a second task.
                    session.inQueueKeys.add(key);
                    XyUtil.doXycallBackResult(callback, NEED_PARSE, " need parse", msgId, 24);
                    UrlParseTask task = new UrlParseTask(msgId, phoneNum, msgContent, session, key, callback);
                    ExecutorHolder.getIoExecutor().execute(task);
                }
            }
        } catch (Throwable ignored) {
        }

    }

    /**
     * Stores JSON under the message content as the url column, the same key loadCachedJson
     * queries.
     */
    static void saveCacheEntry(String msgContent, JSONObject json) {
        UrlPreviewData entity = new UrlPreviewData();
        entity.setUrl(msgContent);
        entity.setData(json.toString());
        entity.setDate(System.currentTimeMillis());
        cn.com.xy.sms.sdk.db.entity.UrlPreviewManager.getInstance().insertOrUpdate("url=?", new String[]{msgContent},
                entity.toContentValues());
    }

    /**
     * Same caching, reporting and persisting steps as the success path of processEngineResult, for
     * a JSON result already built.
     */
    private static void finishParse(JSONObject json, UrlPreviewData cached, String msgId, String phoneNum, String msgContent, String url, long recvTime, XyCallBack callback, Map<String, String> extras) {
        if (extras != null) extras.get(KEY_PRIVATE_UI_CACHE_DATA);
        UrlPreviewData entity = buildEntity(json, url);
        resultCache.put(url, entity);
        pendingResults.remove(url);
        if (cached == null || !json.toString().equals(cached.getData())) {
            new StringBuilder().append("msgId = ").append(msgId)
                    .append(" return result:").append(entity.getData());
            notifyCallback(SUCCESS, msgId, phoneNum, msgContent, recvTime, callback, entity);
        }
        if (entity.getCode() != STATUS_UNKNOWN && entity.getCode() != NEED_PARSE) {
            new StringBuilder().append("msgId = ").append(msgId)
                    .append(" save result:").append(entity.getData());
            cn.com.xy.sms.sdk.db.entity.UrlPreviewManager.getInstance().updateOrInsert("url=?", new String[]{url}, entity.toContentValues());
        }
    }

    /**
     * Writes message fields into the copied pending result before it goes to the callback;
     * failures are ignored.
     */
    private static void fillMsgFields(JSONObject json, String msgId, String msgContent) {
        try {
            json.put("msgId", msgId);
            json.put("smsRecvTime", msgId);
            json.put("smsContent", msgContent);
        } catch (Throwable ignored) {
        }
    }

    /**
     * True when every bit of flags is also set in mask: hasFlag(2, 3) is true since 2 & 3 = 2,
     * hasFlag(3, 2) is false since 3 & 2 = 2.
     */
    private static boolean hasFlag(long flags, long mask) {
        return (flags & mask) == flags;
    }

    /**
     * Returns true only when a stored network error or a fresh cached entry answered the caller;
     * queued parses, rejections and stale cached answers return false.
     */
    public static boolean parseUrlPreview(String msgId, String phoneNum, String msgContent, String url, long recvTime, boolean scroll, boolean overlap, XyCallBack callback, Map<String, String> extras) {
        boolean hasResult = false;
        try {
            if (StringUtils.isNull(url)) {
                XyUtil.doXycallBackResult(callback, ERR_PARSE_FAILED, "url is null", msgId, 24);
                return false;
            }

            JSONObject pending = pendingResults.get(url);
            if (pending != null) {
                // Copies via the JSON text so fillMsgFields never changes the stored entry.
                JSONObject json = new JSONObject(pending.toString());
                fillMsgFields(json, msgId, msgContent);
                if (!scroll) {
                    XyUtil.doXycallBackResult(callback, ERR_NET_UNAVAILABLE, json, msgId, 24);
                    return true;
                }
                // While scrolling, a stored network error is retried only once checkNetworkState
                // reports something other than -1.
                if (checkNetworkState(true) == STATUS_UNKNOWN) {
                    XyUtil.doXycallBackResult(callback, ERR_NET_UNAVAILABLE, json, msgId, 24);
                    return true;
                }
            }

            UrlPreviewData entity = resultCache.get(url);
            if (entity != null) {
                // A cached failure is not reported when a new parse may succeed
                boolean needsReparse = scroll ? entity.getCode() < 0
                        : entity.getCode() < 0 && NetUtil.isEnhance() && NetUtil.checkAccessNetWork(1);
                // Cached data is reported with status 0; if that throws, the method returns false
                // at once.
                if (!needsReparse) {
                    try {
                        notifyCallback(ZERO, msgId, phoneNum, msgContent, recvTime, callback, entity);
                        hasResult = true;
                    } catch (Throwable t) {
                        return false;
                    }
                }
                // Entries older than the update cycle for type 10202 (one day, 86,400,000 ms, by
                // default) are parsed again even after being reported.
                boolean stale = System.currentTimeMillis() - entity.getDate() > DexUtil.getUpdateCycleByType(10202, 86400000L);
                if (!stale && hasResult) {
                    return true;
                }
                // The caller's map is copied before the flag is written; the flag tells later
                // steps whether the UI already has data.
                if (extras == null) {
                    extras = new HashMap<>();
                } else {
                    extras = new HashMap<>(extras);
                }
                extras.put(KEY_PRIVATE_UI_CACHE_DATA, Boolean.toString(hasResult));
            }
            // This block matches scheduleParse. Example: msgId "7" and recvTime 1000 give the key
            // "71000".
            if (!overlap) {
                String key = msgId + recvTime;
                boolean needsNotify = extras == null || !"true".equalsIgnoreCase(extras.get(KEY_PRIVATE_UI_CACHE_DATA));
                if (unsupportedUrls.contains(url)) {
                    if (needsNotify)
                        XyUtil.doXycallBackResult(callback, STATUS_UNKNOWN, "unsupport url", msgId, 24);
                    return false;
                }
                if (parsingKeys.contains(key)) {
                    if (needsNotify)
                        XyUtil.doXycallBackResult(callback, ERR_PARSE_ING, "parse ing", msgId, 24);
                    return false;
                }
                parsingKeys.add(key);

                if (needsNotify) {
                    XyUtil.doXycallBackResult(callback, NEED_PARSE, "need parse", msgId, 24);
                }

                ExecutorHolder.getIoExecutor().execute(new UrlPreviewTask(
                        url, needsNotify, callback,
                        msgId, extras, phoneNum, msgContent,
                        recvTime, scroll, overlap, key));
                return false;
            }
            // With overlap set no parse is queued; -4 is reported only when no cached data was
            // delivered.
            if (!hasResult) {
                XyUtil.doXycallBackResult(callback, -4, "scrollfing", msgId, 24);
            }
            return false;
        } catch (Throwable ignored) {
        }
        // Any exception ends here with -102, unless cached data already reached the caller.
        if (!hasResult) {
            XyUtil.doXycallBackResult(callback, ERR_PARSE_FAILED, "parseUrlPreviewData error", msgId, 24);
        }
        return false;
    }

    public static void clearUnsupportedUrls() {
        unsupportedUrls.clear();
    }

    /**
     * Sends one url as {"urls":[url]} to the "urlIdent2" service, first asking NetUtil for a token
     * if it needs one.
     */
    public static void requestUrlIdent(String validData) {
        try {
            if (StringUtils.isNull(validData)) {
                return;
            }
            String params = buildUrlsJson(validData);
            if (StringUtils.isNull(params)) {
                return;
            }
            NetUtil.requestNewTokenIfNeed(null);
            NetUtil.executeServiceHttpRequest("urlIdent2", params, null, new UrlPreviewCallback());
        } catch (Throwable ignored) {
        } finally {
            // Runs even after an empty input or a failed request, so every call restarts the
            // ten-minute window of loadCacheIfStale.
            synchronized (MsgUrlService.class) {
                lastRequestTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * True for a null entry; otherwise true only when checkNetWork with type 1 gives 0 and the
     * entry is older than the cycle for type 45, one day by default.
     */
    static boolean shouldRefresh(UrlPreviewData entity) {
        if (entity == null) return true;
        if (XyUtil.checkNetWork(Constant.getContext(), 1) == 0) {
            return System.currentTimeMillis() - entity.getDate()
                    > DexUtil.getUpdateCycleByType(45, 86400000L);
        }
        return false;
    }

    /**
     * Same checks as the non-overlap block of parseUrlPreview, but returns true when a
     * UrlPreviewTask was queued.
     */
    private static boolean scheduleParse(String msgId, String phoneNum, String msgContent, String url, long recvTime,
                                         boolean scroll, boolean overlap, XyCallBack callback, Map<String, String> extras) {
        String key = msgId + recvTime;
        boolean needsNotify = extras == null || !"true".equalsIgnoreCase(extras.get(KEY_PRIVATE_UI_CACHE_DATA));
        if (unsupportedUrls.contains(url)) {
            if (needsNotify) XyUtil.doXycallBackResult(callback, STATUS_UNKNOWN, "unsupport url", msgId, 24);
            return false;
        }
        if (parsingKeys.contains(key)) {
            if (needsNotify) XyUtil.doXycallBackResult(callback, ERR_PARSE_ING, "parse ing", msgId, 24);
            return false;
        }
        parsingKeys.add(key);
        if (needsNotify) {
            XyUtil.doXycallBackResult(callback, NEED_PARSE, "need parse", msgId, 24);
        }
        ExecutorHolder.getIoExecutor().execute(new UrlPreviewTask(url, needsNotify, callback, msgId, extras, phoneNum,
                msgContent, recvTime, scroll, overlap, key));
        return true;
    }

    public static void markUnsupported(String url) {
        unsupportedUrls.add(url);
    }

    private static boolean isStale(UrlPreviewData entity) {
        return System.currentTimeMillis() - entity.getDate()
                > DexUtil.getUpdateCycleByType(10202, 86400000L);
    }

    /**
     * Returns -1 before ParseItemManager has its data. The cycle value for type 10203 (default 2
     * when isOnlySupRcs, else 3) acts as a bit set: with 3 every url gives 1, bit 2 gives 1 for
     * url type 1, bit 1 gives 1 for url type 0, and all else gives 0.
     */
    static int resolveParseMode(String url) {
        if (!ParseItemManager.isInitData()) return STATUS_UNKNOWN;
        long cycle = DexUtil.getUpdateCycleByType(10203, UpdateConfig.getInstance().isOnlySupRcs() ? 2L : 3L);
        return hasFlag(3, cycle) ? 1
                : ((hasFlag(2, cycle) && DexUtil.getUrlType(url) == 1) ? 1
                : ((hasFlag(1, cycle) && DexUtil.getUrlType(url) == 0) ? 1 : 0));
    }

    private static long getUpdateCycle() {
        return DexUtil.getUpdateCycleByType(10203, UpdateConfig.getInstance().isOnlySupRcs() ? 2L : 3L);
    }

    /**
     * Returns the empty string if building the JSON fails.
     */
    private static String buildUrlsJson(String validData) {
        String result = "";
        try {
            JSONArray arr = new JSONArray();
            arr.put(validData);
            JSONObject json = new JSONObject();
            json.put("urls", arr);
            result = json.toString();
        } catch (Exception ignored) {
        }
        return result;
    }

    private static boolean isDataReady() {
        return UpdateConfig.getInstance().isOnlySupRcs();
    }

    private static boolean isUnsupported(String url) {
        return unsupportedUrls.contains(url);
    }

    /**
     * Parses through the engine with OPEN_RP and OPEN_BW on, returning the mapped result, a
     * net_work_error marker, or null when parsing throws or the code is not numeric.
     */
    static Map<String, Object> fetchPreviewMap(String url) {
        try {
            Map<String, String> parseOpts = new HashMap<>();
            parseOpts.put("OPEN_RP", Boolean.TRUE.toString());
            parseOpts.put("OPEN_BW", Boolean.TRUE.toString());
            Map<String, Object> map = DexUtil.parseUrlPreview(url, parseOpts);
            if (map != null && map.containsKey(KEY_CODE)) {
                int code = Integer.parseInt(map.get(KEY_CODE).toString());
                new StringBuilder("code:").append(code).append(" url:").append(url);
                // Example: code 12 with checkNetworkState(true) at -1 returns only
                // {"net_work_error":"true"}; code 20, or code 12 with a network, passes the engine
                // map on.
                if ((code >= CODE_RANGE_START && code < CODE_RANGE_END) || code == CODE_RETRY) {
                    int curNet = checkNetworkState(true);
                    new StringBuilder("code:").append(code).append(" netWork :").append(curNet)
                            .append(" url:").append(url);
                    if (curNet == STATUS_UNKNOWN) {
                        Map<String, Object> networkErrorMap = new HashMap<>();
                        networkErrorMap.put(KEY_NET_WORK_ERROR, Boolean.TRUE.toString());
                        return networkErrorMap;
                    }
                }
            }
            return DexUtil.handerUrlValueMap(map);
        } catch (Throwable ignored) {
        }
        return null;
    }
}
