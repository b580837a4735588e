/*
 * Runs one bubble lookup on a worker thread. It reads stored bubble data from the database first,
 * and calls the API only when nothing is stored or the stored data has need_parse_bubble. A result
 * is sent with status 1 and a null result with -3. The shared UrlSessionState records failed
 * msgIds and clears the running mark.
 */
package cn.com.xy.sms.util;

import cn.com.xy.sms.sdk.queue.ExecutorHolder;
import cn.com.xy.sms.sdk.util.UrlSessionState;
import cn.com.xy.sms.sdk.util.XyUtil;

import java.util.Map;

import org.json.JSONObject;

final class BubbleQueryTask implements Runnable {
    private String msgId;
    private String phoneNumber;
    private String smsBody;
    private long timestamp;
    private String extraInfo;
    private Map params;
    private SdkCallBack callBack;
    private UrlSessionState sdkCache;

    BubbleQueryTask(String msgId, String phoneNumber, String smsBody, long timestamp, String extraInfo, Map params,
            SdkCallBack callBack, UrlSessionState sdkCache) {
        this.msgId = msgId;
        this.phoneNumber = phoneNumber;
        this.smsBody = smsBody;
        this.timestamp = timestamp;
        this.extraInfo = extraInfo;
        this.params = params;
        this.callBack = callBack;
        this.sdkCache = sdkCache;
    }

    @Override
    public final void run() {
        try {
            ExecutorHolder.setThreadNameAndPriority("xy_richpool_1", 10);

            JSONObject dbResult = ParseRichBubbleManager.queryBubbleDataFromDb(msgId, phoneNumber, smsBody, timestamp);
            JSONObject resultObj = null;
            // When the database already holds usable data, this task makes no callback.
            if (dbResult == null || dbResult.has("need_parse_bubble")) {
                resultObj = ParseRichBubbleManager.queryBubbleDataFromApi(msgId, phoneNumber, smsBody, extraInfo,
                        timestamp, params);
                if (resultObj != null)
                    XyUtil.doXycallBackResult(callBack, 1, resultObj, msgId, 2);
                else {
                    XyUtil.doXycallBackResult(callBack, -3, " parse failed ", msgId, 2);
                    // The msgId is marked failed only when the API returns null; an exception
                    // skips this step.
                    sdkCache.failedKeys.add(msgId);
                }
            }
        } catch (Exception e) {
            new StringBuilder().append(ParseRichBubbleManager.TAG).append(" queryBubbleDataFromApi error: ");
        } finally {
            // Clearing the running key in finally removes the mark on every exit, including
            // exceptions, so the msgId never stays flagged as running.
            sdkCache.runningKeys.remove(msgId);
        }
    }

}
