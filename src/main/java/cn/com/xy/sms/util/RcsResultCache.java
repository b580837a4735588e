/*
 * Looks up or schedules a parsed rich-message result for one SMS and reports the outcome through a
 * callback with a status code. Lookup runs in order: an in-memory LRU keyed by the content's MD5,
 * then the per-number session's results, invalid keys, queued keys and pending data. Only when all
 * miss, and the list is not scrolling, is a background RcsParseTask queued. Parsed results are
 * saved through MatchCacheManager keyed by a phone-plus-content MD5, and isMd5Matched guards
 * stored or pending data against a different message.
 */
package cn.com.xy.sms.util;

import android.util.LruCache;

import cn.com.xy.sms.sdk.db.base.BaseManager;
import cn.com.xy.sms.sdk.db.entity.MatchCacheManager;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.util.UpdateConfig;
import cn.com.xy.sms.sdk.queue.ExecutorHolder;
import cn.com.xy.sms.sdk.util.JsonUtil;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.UrlSessionState;
import cn.com.xy.sms.sdk.util.XyUtil;

import java.util.Map;

import org.json.JSONObject;

public final class RcsResultCache {

    /**
     * Type code passed with every callback and database write made here.
     */
    private static final int TYPE_RCS = 9;

    private static String lastKey = "0";
    /**
     * Holds at most 50 results keyed by content MD5 alone, so identical text from different
     * numbers shares one entry.
     */
    static LruCache<String, JSONObject> resultCache = new LruCache<String, JSONObject>(50);

    /**
     * Returns null when the content is empty, type 13 is not allowed by UpdateConfig, the parser
     * yields an empty string, or parsing throws, including on invalid JSON.
     */
    private static JSONObject parseRcsJson(String smsContent, Map params) {
        if (!StringUtils.isNull(smsContent)) {
            boolean isRcsEnabled = UpdateConfig.isTypeAllowed((byte) 13);
            if (isRcsEnabled) {
                try {
                    String json = DexUtil.parseRcsValue(smsContent, params);
                    if (!StringUtils.isNull(json))
                        return new JSONObject(json);
                } catch (Throwable e) {
                }
            }
        }
        return null;
    }

    private static void clearRcsResult(String msgId) {
        MatchCacheManager.resetRcsResult(msgId);
    }
    
    /**
     * 
     * @param scrolling true while the list is scrolling: nothing is queued for parsing; false: a parse task is queued when needed
     */
    public static void queryRcsResult(final String msgId, String phoneNum, final String smsContent,
    		long timestamp,Map<String, Object> paramsMap,final SdkCallBack callback,boolean scrolling) {    
        // Status codes sent to the callback: 0 result found, -1 bad input or known invalid, -7
        // already queued, -4 scrolling, -2 parse scheduled.
        if(StringUtils.isNull(msgId) || StringUtils.isNull(phoneNum) || StringUtils.isNull(smsContent)){
            XyUtil.doXycallBackResult(callback, -1, "msgId or phonenum or smsContent is null", msgId, TYPE_RCS);
            return;
        }
        
        final String md5Content = StringUtils.getMD5(smsContent);
        // Session entries are keyed per message and time, for example msgId "42" and timestamp
        // 1000 give "42_1000".
        final String msgKey = msgId+"_"+timestamp;        
        JSONObject result = resultCache.get(md5Content);
        if (result != null) {
            XyUtil.doXycallBackResult(callback, 0, result, msgId, TYPE_RCS);
            return;
        } else {
	    	final UrlSessionState parseSession = UrlSessionState.getOrCreate(phoneNum);
	        JSONObject jsonMsg = parseSession.rcsResults.get(msgKey);
            if(jsonMsg != null){
                XyUtil.doXycallBackResult(callback, 0, jsonMsg, msgId, TYPE_RCS);
                return;
            }

            if (parseSession.invalidKeys.contains(msgKey)) {
                XyUtil.doXycallBackResult(callback, -1, " invalidRcsValue", msgId,TYPE_RCS);
                return;
            }
            if(parseSession.queuedKeys.contains(msgKey)){
                XyUtil.doXycallBackResult(callback, -7, " inQueueRcsValue", msgId,TYPE_RCS);
                return;
            }
            // remove consumes the pending entry even when it fails the checks below, so it is
            // offered only once.
            JSONObject queueData = parseSession.pendingData.remove(msgId);
            JSONObject rcsValue = (JSONObject)JsonUtil.getValueFromJsonObject(queueData, "rcs_result");
            // The MD5 check rejects pending data whose number and content differ from this
            // message.
            if (queueData != null && rcsValue != null && isMd5Matched(phoneNum, smsContent, queueData)) {            	
                // Locking on the session's result map keeps the three cache updates together for
                // other threads that lock the same map.
                synchronized (parseSession.rcsResults) {
                    resultCache.put(md5Content, rcsValue);
                    parseSession.rcsResults.put(msgKey,rcsValue);
                    parseSession.invalidKeys.remove(msgKey);
                }
                XyUtil.doXycallBackResult(callback, 0, rcsValue, msgId,TYPE_RCS);
                return;
            }
            if(scrolling){
                XyUtil.doXycallBackResult(callback, -4, " is scrolling", msgId,TYPE_RCS);
                return;
            }
            // Marking the key before queuing makes a repeat call return -7 instead of queuing a
            // second parse.
            parseSession.queuedKeys.add(msgKey);
            // The -2 callback fires before the task is submitted, so callers must expect a second
            // callback from the task itself.
            XyUtil.doXycallBackResult(callback, -2, " need parse ", msgId,TYPE_RCS);
            ExecutorHolder.executor.execute(new RcsParseTask(callback, msgId, phoneNum, smsContent, md5Content, parseSession, msgKey, paramsMap));
        }
    }

    /**
     * Writes nothing when the phone-plus-content MD5 is null or empty; any exception is swallowed.
     */
    private static void saveRcsResult(String msgId, String phoneNum, String smsContent, String content){
        try {
            String md5String = MatchCacheManager.getMD5(phoneNum, smsContent);
            if(!StringUtils.isNull(md5String)){
                // A null result is stored as an empty string, and rcs_lasttime records the write
                // time in milliseconds.
                MatchCacheManager.insertOrUpdate(BaseManager.getContentValues(null, new String[]{"msg_num_md5", md5String,
                        "phonenum", StringUtils.getPhoneNumberNo86(phoneNum),"msg_id",msgId,"rcs_result",(content == null?"":content),"rcs_lasttime",String.valueOf(System.currentTimeMillis())}), TYPE_RCS);
            }
        } catch (Throwable e) {
            e.getMessage();
        }
    }


    /**
     * Returns true only when both the stored msg_num_md5 and the freshly computed MD5 are non-null
     * and equal; any exception yields false.
     */
    static boolean isMd5Matched(String phoneNum, String smsContent, JSONObject queueData) {
        try
        {
            String dataMD5 = (String)JsonUtil.getValueFromJsonObject(queueData, "msg_num_md5");
            String currentMD5 = MatchCacheManager.getMD5(phoneNum,smsContent);
            if ((currentMD5 != null) && (dataMD5 != null)) {
                if (currentMD5.equals(dataMD5)) {
                    return true;
                }
            }
        }catch (Throwable e){
            e.getMessage();
        }
        return false;
    }


    /**
     * Returns the stored row only if it belongs to the same number and content; a hit under msgKey
     * for another message yields null.
     */
    static JSONObject getCachedRcs(String msgKey, String phoneNum, String smsContent) {
        JSONObject jsonCacheRcs = MatchCacheManager.getDataByParam(msgKey);
        boolean vaildRcs = jsonCacheRcs != null && isMd5Matched(phoneNum, smsContent, jsonCacheRcs);
        return (vaildRcs ?jsonCacheRcs : null);
    }

    /**
     * A failed parse still saves a row with an empty result, and the caller gets null.
     */
    static JSONObject parseAndSaveRcs(String msgId, String phoneNum, String smsContent, Map params) {
        JSONObject result = parseRcsJson(smsContent, params);
        if (result != null) {
            saveRcsResult(msgId, phoneNum, smsContent, result.toString());
        } else {
            saveRcsResult(msgId, phoneNum, smsContent, "");
        }
        return result;
    }
}
