/*
 * Worker queued by getUrlPreview that answers one message from the database cache, or else asks
 * the server for it. On a cache hit it stores the JSON in the session's previewMap, frees the
 * queue key, reports status 1 and may start a background refresh. On a miss, the content, session,
 * key and callback go to sendBatchRequest, whose callback object receives the server reply.
 */
package cn.com.xy.sms.sdk.service.urlpreview;

import cn.com.xy.sms.sdk.queue.ExecutorHolder;
import cn.com.xy.sms.sdk.util.UrlSessionState;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import org.json.JSONObject;

final class UrlParseTask implements Runnable {
    private String msgId;
    private String phoneNum;
    private String msgContent;
    private UrlSessionState session;
    private String queueKey;
    private SdkCallBack callback;

    UrlParseTask(String msgId, String phoneNum, String msgContent, UrlSessionState session, String queueKey, SdkCallBack callback) {
        this.msgId = msgId;
        this.phoneNum = phoneNum;
        this.msgContent = msgContent;
        this.session = session;
        this.queueKey = queueKey;
        this.callback = callback;
    }


    @Override
    public final void run() {
        try {
            ExecutorHolder.setThreadNameAndPriority("xy_msgUrlPool_1", 10);
            JSONObject cached = UrlPreviewManager.loadCachedJson(msgId, msgContent);
            if (cached == null) {
                UrlPreviewManager.sendBatchRequest(msgId, msgContent, session, this.queueKey, callback);
            } else {
                session.previewMap.put(msgContent, cached);
                // Freeing the key keeps inQueueKeys from growing; later calls for the same content
                // find previewMap first and get status 0.
                session.inQueueKeys.remove(this.queueKey);
                XyUtil.doXycallBackResult(callback, 1, cached, msgId, 24);
                UrlPreviewManager.loadCacheIfStale(msgContent);
            }
        } catch (Throwable ignored) {
        }
    }
}
