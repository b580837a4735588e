/*
 * Gets a message's card in two ways, and queryDataByMsgItem chooses between them.
 * queryBubbleDataFromDb reads the match-cache row by message id, and queryBubbleDataFromApi runs
 * the engine, reshapes the result and writes it back to the same cache. A cached row without a
 * bubble_result is tagged need_parse_bubble, which sends queryDataByMsgItem to the engine instead
 * of returning an empty card. Results reach the caller through XyUtil, so an error thrown in the
 * callback never comes back into this class.
 */
package cn.com.xy.sms.util;

import android.content.ContentValues;

import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.DBManager;
import cn.com.xy.sms.sdk.db.entity.MatchCacheManager;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.util.JsonUtil;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.XyUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The rich bubble (card) of a message: from the match cache when parsed before, else from the
 * engine, whose result is then cached.
 */
public class ParseRichBubbleManager {
    public static final String TAG = "ParseRichBubbleManager";

    /** The cached row of the message, or null when it was not parsed before. */
    public static JSONObject queryBubbleDataFromDb(String msgId, String phoneNumber, String smsBody, long receiveTime) {
        // The row is found by msgId alone.
        JSONObject row = MatchCacheManager.getDataByParam(msgId);
        if (row == null) {
            return null;
        }
        if (row.optJSONObject("bubble_result") == null) {
            try {
                // The flag marks a row that exists but holds no card; if the put fails, the
                // failure is swallowed and the row goes back unmarked.
                row.put("need_parse_bubble", true);
            } catch (Exception e) {
            }
        }
        return row;
    }

    /** Parses the message with the engine; the card is cached under the message and returned. */
    public static JSONObject queryBubbleDataFromApi(String msgId, String phoneNumber, String smsBody,
            String extraInfo, long receiveTime, Map params) {
        // No centre number is given, so SMS_CENTER_NUM is left out; the context is the one
        // Constant holds from init or an earlier parse.
        Map<String, Object> result = ParseManager.parseMsgToResultMap(Constant.getContext(), phoneNumber, null,
                smsBody, receiveTime, (Map<String, String>) params);
        if (result == null) {
            return null;
        }
        // DexUtil reshapes the engine's map, which is then turned into JSON, the form that is both
        // stored and returned.
        JSONObject bubble = JsonUtil.changeMapToJason(DexUtil.handerBubbleValueMap(result));
        ContentValues values = new ContentValues();
        // Besides the message id, the row is keyed on an MD5 of number and body; the number is
        // stored without its 86 prefix, and the parse time is stored as text.
        values.put("msg_num_md5", MatchCacheManager.getMD5(phoneNumber, smsBody));
        values.put("msg_id", msgId);
        values.put("phonenum", StringUtils.getPhoneNumberNo86(phoneNumber));
        values.put("bubble_result", bubble.toString());
        values.put("bubble_lasttime", String.valueOf(System.currentTimeMillis()));
        values.put("sms_receivetime", receiveTime);
        MatchCacheManager.insertOrUpdate(values, 2);
        return bubble;
    }

    /** The card of a message to the callback: (1, card, msgId, type) or (-3, reason, msgId, type). */
    public static void queryDataByMsgItem(String msgId, String phoneNumber, String smsBody, long receiveTime,
            String extraInfo, int type, SdkCallBack callBack, boolean useCache, HashMap<String, Object> params) {
        // With useCache false the cache is not read, so the engine always runs.
        JSONObject card = useCache ? queryBubbleDataFromDb(msgId, phoneNumber, smsBody, receiveTime) : null;
        if (card == null || card.has("need_parse_bubble")) {
            Map<String, String> ext = new HashMap<String, String>();
            if (params != null) {
                // Every value is turned into text for the engine's string map: 3 becomes "3" and
                // null becomes "null".
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    ext.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            card = queryBubbleDataFromApi(msgId, phoneNumber, smsBody, extraInfo, receiveTime, ext);
        } else {
            // A cached card is the bubble_result object of the row.
            card = card.optJSONObject("bubble_result");
        }
        if (card != null) {
            XyUtil.doXycallBackResult(callBack, 1, card, msgId, type);
        } else {
            // Both outcomes carry msgId and type, so a caller can match the reply to its request.
            XyUtil.doXycallBackResult(callBack, -3, " parse failed ", msgId, type);
        }
    }

    public static void deleteBubbleDataFromCache(String phoneNumber, String msgId) {
        // Rows are deleted by message id only.
        DBManager.delete(MatchCacheManager.TABLE_NAME, "msg_id = ?", new String[]{msgId});
    }
}
