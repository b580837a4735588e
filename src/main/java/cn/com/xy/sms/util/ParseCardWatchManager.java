/*
 * Turns a parsed SMS into a JSON card for a watch display. parseMsgForCardWatch checks its
 * arguments, asks ParseManager for a result map, stops on a missing map or a status of -1, and
 * reduces the map through DexUtil into a value map. Any non-empty watch object is attached to that
 * map under "watchJsObj". parseMsgToBubbleCardResult then merges the parsed title_num entries into
 * the map, applying resource and popup checks when isNeedRes allows, and changeMapToJson copies it
 * into a JSONObject. Failures after the argument checks produce null rather than an exception.
 */
package cn.com.xy.sms.util;

import android.content.Context;

import cn.com.xy.sms.sdk.titlenum.TitleNumParser;
import cn.com.xy.sms.sdk.db.entity.MatchCacheManager;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.util.ParseFinisher;
import cn.com.xy.sms.sdk.util.PopupUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseCardWatchManager {
    private static final String TAG = ParseCardWatchManager.class
            .getSimpleName();

    /**
     * Copies each map entry into a new JSONObject; if any put throws JSONException the whole
     * result is null, otherwise the object goes through MatchCacheManager.removeUselessKey before
     * being returned.
     */
    private static JSONObject changeMapToJson(final Map<String, Object> map) {
        JSONObject result = new JSONObject();
        try {
            final Iterator<Map.Entry<String, Object>> it = map.entrySet()
                    .iterator();
            while (it.hasNext()) {
                final Map.Entry<String, Object> entry = it.next();
                result.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            return null;
        }
        MatchCacheManager.removeUselessKey(result);
        return result;
    }

    /**
     * Defaults to true when the map is null or lacks the key; otherwise only a case-insensitive
     * "true" keeps it, so "TRUE" gives true while "yes" or a null value gives false.
     */
    private static boolean isNeedRes(final Map<String, String> extendParams) {
        boolean isNeedRes = true;
        if (extendParams != null
                && extendParams.containsKey("isNeedRes")) {
            String flag = extendParams.get("isNeedRes");
            isNeedRes = "true".equalsIgnoreCase(flag);
        }
        return isNeedRes;
    }

    public static JSONObject parseMsgForCardWatch(final Context context,
            final String phoneNum, final String centerNum,
            final String smsContent, final Map<String, String> extendParams)
            throws Exception {
        // Only these three arguments are checked here; centerNum and extendParams are passed on as
        // they are.
        if (context == null) {
            throw new Exception(" Context is null.");
        }

        if (phoneNum == null) {
            throw new Exception(" phoneNumber is null.");
        }

        if (smsContent == null) {
            throw new Exception(" smsContent is null.");
        }
        try {
            final Map<String, Object> resultMap = ParseManager.parseMsgToResultMap(context,
                    phoneNum, centerNum, smsContent, 0L, extendParams);
            // A status of -1 from getParseStatu is treated as a failed parse, so no card is built.
            if (resultMap == null
                    || ParseBubbleManager.getParseStatu(resultMap) == -1) {
                return null;
            }

            final Map<String, Object> valueMap = DexUtil
                    .handerBubbleValueMap(resultMap);
            if (valueMap == null || valueMap.isEmpty()) {
                return null;
            }

            final JSONObject watchJs = DexUtil.handerWatchValueMap(valueMap);
            // The watch object is attached only when it holds at least one field, so an empty one
            // leaves "watchJsObj" absent.
            if (watchJs != null && watchJs.length() > 0) {
                valueMap.put("watchJsObj", watchJs);
            }
            return parseMsgToBubbleCardResult(valueMap, extendParams);
        } catch (final Throwable e) {
            // a failed parse yields no card
        }
        return null;
    }

    private static JSONObject parseMsgToBubbleCardResult(
            final Map<String, Object> parseObj,
            final Map<String, String> extendParams) {
        try {
            if (parseObj == null) {
                return null;
            }
            // A title_num value that is not a String throws ClassCastException here, which the
            // catch below turns into null.
            final String titleNum = (String) parseObj.get("title_num");
            final HashMap<String, String> titleNumMap = TitleNumParser
                    .parseTitleNum(titleNum);
            final boolean isTitleNumEmpty = titleNumMap == null
                    || titleNumMap.isEmpty();

            if (isNeedRes(extendParams)) {// 是否需要调用资源文件
                // When resources are required, a card needs a non-empty title-number map and
                // PopupUtil's approval; with isNeedRes false both checks are skipped.
                if (isTitleNumEmpty) {
                    return null;
                } else if (!PopupUtil.isPopupAble(parseObj, titleNum)) {// 是否可以进行弹框
                    return null;
                }
            }

            // Title-number entries overwrite any keys of the same name already in the parse map.
            if (titleNumMap != null) {
                parseObj.putAll(titleNumMap);
            }

            return changeMapToJson(parseObj);
        } catch (Throwable e) {
            return null;
        } finally {
            // Runs on every outcome of this method, including the early null returns and caught
            // errors, so each call that reaches this method ends with ParseFinisher.finish.
            ParseFinisher.finish();
        }
    }
}
