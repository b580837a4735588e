/*
 * Runs a parse only when useCache is false or the cache has no row for the message, and records
 * the time of every call in lastRunTime. One method returns the engine's map; the other parses
 * through ParseRichBubbleManager, which also stores the card.
 */
package cn.com.xy.sms.util;

import cn.com.xy.sms.sdk.constant.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * Parses messages into bubbles in the background; lastRunTime is the time of the last parse.
 */
public class ParseSmsToBubbleUtil {
    public static volatile long lastRunTime = 0;

    public static Map<String, Object> parseSmsToBubbleResultMap(String msgId, String phoneNumber, String smsBody,
            String smsCenter, long receiveTime, int type, boolean useCache, boolean saveCache, Map params) {
        // The time is recorded at the start of every call, whether or not a parse follows.
        lastRunTime = System.currentTimeMillis();
        HashMap<String, Object> p = new HashMap<String, Object>();
        if (params != null) {
            p.putAll(params);
        }
        // A row counts as cached here even when it holds no card, unlike in queryDataByMsgItem; a
        // null return means either that the message was cached or that the engine found nothing.
        if (!useCache || ParseRichBubbleManager.queryBubbleDataFromDb(msgId, phoneNumber, smsBody, receiveTime) == null) {
            return ParseManager.parseMsgToResultMap(Constant.getContext(), phoneNumber, smsCenter, smsBody, receiveTime,
                    (Map<String, String>) params);
        }
        return null;
    }

    public static void parseSmsToBubble(String msgId, String phoneNumber, String smsBody, String smsCenter,
            long receiveTime, int type, boolean useCache, boolean saveCache, Map params, Map extend) {
        lastRunTime = System.currentTimeMillis();
        if (!useCache || ParseRichBubbleManager.queryBubbleDataFromDb(msgId, phoneNumber, smsBody, receiveTime) == null) {
            // queryBubbleDataFromApi also writes the card to the match cache.
            ParseRichBubbleManager.queryBubbleDataFromApi(msgId, phoneNumber, smsBody, "", receiveTime, params);
        }
    }
}
