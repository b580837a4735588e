/*
 * Parses a notification's key and content into a scene card result, caching results by an MD5 of
 * the trimmed key and content. parseNotificationAsync checks the cache. On a miss it submits
 * ParseCallable to the shared executor and waits up to a timeout, then caches the outcome for a
 * period chosen by its status. ParseCallable calls parseNotification, which runs the parser module
 * from DexUtil (parseToMap) and then checks, enriches and filters the map (buildResult). Results
 * travel as SceneDao values holding a status code, text and data.
 */
package cn.com.xy.sms.sdk.service.notification;

import cn.com.xy.sms.sdk.Iservice.IModuleInterface;
import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.db.SceneDao;
import cn.com.xy.sms.sdk.db.entity.MatchCacheManager;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.queue.ExecutorHolder;
import cn.com.xy.sms.sdk.titlenum.TitleNumParser;
import cn.com.xy.sms.sdk.util.ParseFinisher;
import cn.com.xy.sms.sdk.util.PopupUtil;
import cn.com.xy.sms.sdk.util.StringUtils;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class NotificationParser {

    private static final String TAG = NotificationParser.class.getSimpleName();

    // 解析状态码
    private static int STATUS_OK = 0;
    private static int STATUS_NOT_PARSABLE = 1;
    private static int STATUS_RESOURCE_NOT_READY = 2;
    private static int STATUS_TIMEOUT = 3;
    private static int STATUS_PARSER_MISSING = 4;
    private static int STATUS_EXCEPTION = 5;

    /**
     * Returns a lifetime in milliseconds. Success asks DexUtil for type 14 with default 1296000000
     * (15 days), and not parsable asks for type 23 with default one day. Exceptions get 30000.
     * Resource-not-ready, timeout and missing-parser results get 120000, so they are parsed again
     * after two minutes.
     */
    private static long getCacheCycle(int statusCode) {
        long cycle = 120000L;
        if (statusCode == STATUS_OK) {
            cycle = DexUtil.getUpdateCycleByType(14, 1296000000L);
        } else if (statusCode == STATUS_EXCEPTION) {
            cycle = 30000L;
        } else if (statusCode == STATUS_NOT_PARSABLE) {
            cycle = DexUtil.getUpdateCycleByType(23, 1000 * 60 * 60 * 24);
        } else if (statusCode == STATUS_RESOURCE_NOT_READY) {
            cycle = 120000L;
        } else {
            cycle = 120000L;
        }
        return cycle;
    }

    public static SceneDao<JSONObject> parseNotification(String key, String content, long cycle, Map<String, String> params) {
        SceneDao<Map<String, Object>> rawParseResult = parseToMap(key, content, params);
        SceneDao<JSONObject> buildResult = new SceneDao<JSONObject>(rawParseResult.code, rawParseResult.text);
        // Only a successful raw parse goes on to buildResult; other codes keep their text and
        // carry no data.
        if (rawParseResult.code == STATUS_OK) {
            buildResult = buildResult(rawParseResult.data, params);
            // When building fails without data, as on buildResult's exception path, the raw map is
            // attached so the caller still gets the parsed fields.
            if (buildResult.code != STATUS_OK && buildResult.data == null) {
                buildResult.data = new JSONObject(rawParseResult.data);
            }
        }
        return buildResult;
    }

    private static SceneDao<Map<String, Object>> parseToMap(String key, String content, Map<String, String> params) {
        SceneDao<Map<String, Object>> result;
        try {
            IModuleInterface module = DexUtil.getParseAppNotification(false);
            if (module == null) {
                result = new SceneDao<Map<String, Object>>(STATUS_PARSER_MISSING, "ParseAppNotification not found");
            } else {
                JSONObject notifiJsonObj = new JSONObject();
                notifiJsonObj.put("key", key);
                notifiJsonObj.put("content", content);

                // A null map means the module could not parse this notification.
                Map<String, Object> parseResult = module.processToMap(notifiJsonObj, params);
                if (parseResult == null) {
                    String text = "can not parse notification key: " + key + " --- content: " + content;
                    result = new SceneDao<Map<String, Object>>(STATUS_NOT_PARSABLE, text);
                } else {
                    result = new SceneDao<Map<String, Object>>(parseResult);
                }
            }
        } catch (Exception e) {
            result = new SceneDao<Map<String, Object>>(STATUS_EXCEPTION, e.getMessage());
        }
        return result;
    }

    private static SceneDao<JSONObject> buildResult(Map<String, Object> rawParseResult, Map<String, String> params) {
        boolean newCardType = false;
        try {
            // "PARSE_NOTIFI_CARD_TYPE" equal to "true" in any case selects the new card path. That
            // path uses handerValueMap and skips the scene and popup checks below.
            if (params != null && params.containsKey("PARSE_NOTIFI_CARD_TYPE")) {
                newCardType = "true".equalsIgnoreCase(params.get("PARSE_NOTIFI_CARD_TYPE"));
            }
            Map<String, Object> verifiedResult = newCardType ? DexUtil.handerValueMap(rawParseResult)
                    : DexUtil.handerBubbleValueMap(rawParseResult);
            if (verifiedResult == null) {
                return new SceneDao<JSONObject>(STATUS_NOT_PARSABLE, "handerValueMap return null");
            } else if (newCardType) {
                return new SceneDao<JSONObject>(new JSONObject(verifiedResult));
            } else {
                // On the old path, viewPartParam is dropped before scene data is merged in.
                verifiedResult.remove("viewPartParam");

                String title_num = (String) rawParseResult.get("title_num");
                Map<String, Object> sceneResources = TitleNumParser.querySceneMap(title_num);
                // 场景资源已准备好
                boolean isReady = params.containsKey("ignore_scene_check")
                        || (sceneResources != null && !sceneResources.isEmpty());
                if (isReady) {
                    if (sceneResources != null) {
                        verifiedResult.putAll(sceneResources);
                    }
                    whetherPopup:
                    {
                        // 为true可弹卡
                        if (PopupUtil.isPopupAble(verifiedResult, title_num)) {
                            JSONObject finalResult = new JSONObject(verifiedResult);
                            MatchCacheManager.removeUselessKey(finalResult);
                            return new SceneDao<JSONObject>(finalResult);
                        } else {
                            return new SceneDao<JSONObject>(STATUS_NOT_PARSABLE, "can not popup", new JSONObject(
                                    verifiedResult));
                        }
                    }
                } else {
                    return new SceneDao<JSONObject>(STATUS_RESOURCE_NOT_READY, "scene resource not ready",
                            new JSONObject(verifiedResult));
                }

            }
        } catch (Throwable e) {

        } finally {
            // ParseFinisher.finish runs after every old-path call, including returns and
            // exceptions, but never on the new card path.
            if (!newCardType)
                ParseFinisher.finish();
        }

        // Reached only after an exception in the try block; parseNotification then attaches the
        // raw map.
        return new SceneDao<JSONObject>(STATUS_RESOURCE_NOT_READY, "scene resource not ready", null);
    }

    /**
     * -1 means no size limit; entries expire after the period getCacheCycle picks.
     */
    private static LruCache2<SceneDao<?>> parseCache = new LruCache2<SceneDao<?>>(-1);
    // key-【key|content|】,md5,【key|content|】--value为md5;如果手机号码相同，内容相同，只做一次MD5计算
    private static LruCache2<String> keyCache = new LruCache2<String>(20);

    public static void parseNotificationAsync(String key, String content, long cycle, Map<String, String> params, XyCallBack callBack) {

        // Example: key "A" and content "hi" give lookup string "Ahi", whose hash key comes from
        // computeKey.
        String code = key + content;
        String cacheKey = keyCache.get(code);
        if (cacheKey == null) {
            cacheKey = computeKey(key, content);
            keyCache.put(code, cacheKey);
        }

        SceneDao<?> rawResult = parseCache.get(cacheKey);
        if (rawResult != null) {
            // A cached result, including a cached failure or timeout, goes back on the caller's
            // thread without parsing again.
            callBack.execute(rawResult.code, rawResult.text, rawResult.data);
        } else {
            ExecutorService executor = ExecutorHolder.executor;
            // The caller blocks on future.get below, so this returns only after the parse finishes
            // or times out.
            Future<?> future = executor.submit(new ParseCallable(key, content, cycle, params));
            long timeoutMills = 6000L;
            try {
                // "PARSE_TIMEOUT_MILLS" overrides the 6000 ms default. A missing or non-numeric
                // value, or null params, leaves 6000.
                timeoutMills = Long.parseLong(params.get("PARSE_TIMEOUT_MILLS"));
            } catch (Throwable t) {

            }

            @SuppressWarnings("unchecked")
            SceneDao<JSONObject> result = null;
            try {
                result = (SceneDao<JSONObject>) future.get(timeoutMills, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                // cancel(true) interrupts the worker, and the timeout result is then cached for
                // 120000 ms.
                future.cancel(true);
                result = new SceneDao<JSONObject>(STATUS_TIMEOUT, "parse notification timeout");
            } catch (Exception e) {
                result = new SceneDao<JSONObject>(STATUS_EXCEPTION, "parse notification exception: " + e);
            }

            long cachePeriod = getCacheCycle(result.code);
            // Failures are cached too, so the same notification is not parsed again until its
            // period ends.
            parseCache.put(cacheKey, result, cachePeriod);
            callBack.execute(result.code, result.text, result.data);
        }
    }

    /**
     * Same lookup-or-compute step that parseNotificationAsync performs inline.
     */
    private static String getCacheKey(String key, String content) {
        String code = key + content;
        String cacheKey = keyCache.get(code);
        if (cacheKey == null) {
            cacheKey = computeKey(key, content);
            keyCache.put(code, cacheKey);
        }
        return cacheKey;
    }

    private static void clearCache() {
        if (parseCache.size() > 0) {
            parseCache.clear();
        }
        if (keyCache.size() > 0) {
            keyCache.clear();
        }
    }

    /**
     * Hashes the trimmed result of getPhoneNumberNo86 followed by the trimmed content. If either
     * part fails StringUtils.isNull, or anything throws, it returns an empty string.
     */
    private static String computeKey(String key, String content) {
        try {
            String temp = StringUtils.getPhoneNumberNo86(key);
            if (StringUtils.isNull(temp) || StringUtils.isNull(content)) {
                return "";
            }
            temp = temp.trim() + content.trim();
            return StringUtils.getMD5(temp);
        } catch (Throwable t) {
            return "";
        }
    }

}
