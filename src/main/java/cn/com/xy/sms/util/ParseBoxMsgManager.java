/*
 * Turns a raw SMS (sender number, optional service center number, body) into a JSON object for a
 * message box view, or into a card array built from that object. parseMsgForBox checks its inputs
 * and runs the parser. It reshapes the parse result into a bubble value map and attaches box JSON
 * to it. parseMsgToBubbleResult then merges parsed title-number data into that map and converts it
 * to JSON. Exceptions after the input checks are caught and yield null rather than propagating.
 */
package cn.com.xy.sms.util;

import android.content.Context;

import cn.com.xy.sms.sdk.titlenum.TitleNumParser;
import cn.com.xy.sms.sdk.db.entity.MatchCacheManager;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.util.ParseFinisher;
import cn.com.xy.sms.sdk.util.PopupUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseBoxMsgManager {

    /**
     * If any put throws, the whole result is null rather than a partially filled object; on
     * success, keys are pruned by MatchCacheManager.removeUselessKey.
     */
    private static JSONObject changeMapToJson(Map<String, Object> item) {
        JSONObject jsonobj = new JSONObject();
        for (Map.Entry<String, Object> entry : item.entrySet()) {
            try {
                jsonobj.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                jsonobj = null;
                return jsonobj;
            }
        }
        MatchCacheManager.removeUselessKey(jsonobj);
        return jsonobj;
    }

    /**
     * Defaults to true when the filter is null or lacks "isNeedRes"; otherwise "TRUE" gives true
     * and "yes" or null gives false.
     */
    private static boolean isNeedRes(Map<String, String> filter) {
        return    filter != null && filter.containsKey("isNeedRes") 
                ? "true".equalsIgnoreCase(filter.get("isNeedRes")) : true;
    }

    public static JSONObject parseMsgForBox(Context context, String phoneNumber, String centerNum, String smsContent,
            Map<String, String> filter) throws Exception {
        // Only context, phoneNumber and smsContent are required; centerNum may be null.
        if (context == null) {
            throw new Exception(" Context is null.");
        }
        if (phoneNumber == null) {
            throw new Exception(" phoneNumber is null.");
        }
        if (smsContent == null) {
            throw new Exception(" smsContent is null.");
        }
        try {
            Map<String, Object> smsMap = ParseManager.parseMsg(context, phoneNumber, centerNum, smsContent, 0L, filter);
            // A parse status of -1 is treated as no usable result.
            if (smsMap == null || ParseBubbleManager.getParseStatu(smsMap) == -1) {
                return null;
            }

            Map<String, Object> itemBubbleValueMap = DexUtil.handerBubbleValueMap(smsMap);
            if (itemBubbleValueMap != null && !itemBubbleValueMap.isEmpty()) {

                JSONObject boxJsObj = DexUtil.handerBoxValueMap(itemBubbleValueMap);
                // Attached only when non-empty, so consumers see the key absent rather than
                // holding an empty object.
                if (boxJsObj != null && boxJsObj.length() > 0) {
                    itemBubbleValueMap.put("boxJsObj", boxJsObj);
                }

                return parseMsgToBubbleResult(itemBubbleValueMap, filter);
            }
        } catch (Exception e) {

        }
        // Reached when the bubble map is null or empty, or when an exception above was swallowed.
        return null;
    }

    public static JSONArray parseMsgForCardArray(Context context, String phoneNumber, String centerNum, String smsContent,
            Map<String, String> filter) throws Exception {
        JSONObject boxObj = parseMsgForBox(context, phoneNumber, centerNum, smsContent, filter);
        // A null box short-circuits, so card conversion is never given null.
        return boxObj == null ? null : DexUtil.parseMsgForCardArray(boxObj, filter);

    }

    private static JSONObject parseMsgToBubbleResult(Map<String, Object> item, Map<String, String> filter) {
        try {
            if (item != null) {
                String titleNum = (String) item.get("title_num");
                HashMap<String, String> map = TitleNumParser.parseTitleNum(titleNum);
                boolean ishasdata = (map != null) && (map.isEmpty() == false);
                // When results are required, null is returned unless the title number parsed to a
                // non-empty map and the item is popup-able; otherwise the item is converted even
                // without title data.
                if (isNeedRes(filter) && (ishasdata == false || (PopupUtil.isPopupAble(item, titleNum) == false))) {
                    return null;
                } else {
                    if (map != null) {
                        // Title-number entries overwrite any same-named keys already in the item.
                        item.putAll(map);
                    }
                    return changeMapToJson(item);
                }
            } else {
                return null;
            }
        } catch (Throwable e) {
            return null;
        }finally{
            // Runs on every path, including the early null returns and caught throwables.
            ParseFinisher.finish();
        }
    }
}
