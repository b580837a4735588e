/*
 * Parses a message at once and reshapes the engine's result through DexUtil.handerBubbleValueMap
 * into the card's map.
 */
package cn.com.xy.sms.util;

import android.content.Context;

import cn.com.xy.sms.sdk.dex.DexUtil;

import java.util.Map;

/**
 * The card of a message: the engine's result turned into the card's values.
 */
public class ParseCardManager {
    public static Map<String, Object> parseMsgForCard(Context context, String phoneNumber, String centerNum,
            String smsContent, Map<String, String> extend) {
        // The receive time handed on is the moment of this call.
        Map<String, Object> result = ParseManager.parseMsgToResultMap(context, phoneNumber, centerNum, smsContent,
                System.currentTimeMillis(), extend);
        // When the engine finds nothing, null comes back without DexUtil being called.
        return result == null ? null : DexUtil.handerBubbleValueMap(result);
    }
}
