/*
 * Passes list-bubble requests on to ParseRichBubbleManager and turns an engine result map into a
 * status code.
 */
package cn.com.xy.sms.util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The bubble of a message in a list.
 */
public class ParseBubbleManager {

    /** -1 when the engine gave no result (its "Result" false), else 1. */
    public static int getParseStatu(Map<String, Object> result) {
        if (result == null) {
            return -1;
        }
        Object r = result.get("Result");
        // Any value whose text is "false" counts, so both Boolean.FALSE and the string "false"
        // give -1; a missing "Result" key gives 1.
        return r != null && "false".equals(String.valueOf(r)) ? -1 : 1;
    }

    public static void queryDataByMsgItem(String msgId, String phoneNumber, String smsBody, String subject,
            int type, long receiveTime, SdkCallBack callBack, boolean useCache, Map params) {
        // The caller's raw map is copied into a typed HashMap, so later changes to it don't reach
        // the query; receiveTime and subject swap places in the call below.
        HashMap<String, Object> p = new HashMap<String, Object>();
        if (params != null) {
            p.putAll(params);
        }
        ParseRichBubbleManager.queryDataByMsgItem(msgId, phoneNumber, smsBody, receiveTime, subject, type,
                callBack, useCache, p);
    }
}
