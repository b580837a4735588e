/*
 * Handles a refreshed parse result for one message. It stores the result map in parsedResults
 * under recordId, removes the message's recognised cache key from pendingKeys and staleKeys,
 * deletes the stored recognised result, and calls back with status 2 and "refresh list".
 */
package cn.com.xy.sms.util;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.db.entity.MatchCacheManager;
import cn.com.xy.sms.sdk.util.UrlSessionState;
import cn.com.xy.sms.sdk.util.XyUtil;

import java.util.Map;

final class RefreshListCallBack implements XyCallBack {
    private UrlSessionState sdkCache;
    private String recordId;
    private String msgId;
    private String phoneNumber;
    private String signKey;
    private SdkCallBack callBack;

    RefreshListCallBack(UrlSessionState sdkCache, String recordId, String msgId, String phoneNumber, String signKey,
            SdkCallBack callBack) {
        this.sdkCache = sdkCache;
        this.recordId = recordId;
        this.msgId = msgId;
        this.phoneNumber = phoneNumber;
        this.signKey = signKey;
        this.callBack = callBack;
    }

    @Override
    public final void execute(Object... objects) {
        if (objects != null) {
            try {
                // objects[0] must be a Map. A null objects array is ignored. A failed cast skips
                // all cleanup and the callback.
                Map result = (Map) objects[0];
                sdkCache.parsedResults.put(recordId, result);
                // The key is built from msgId, the separator _ and MatchCacheManager.getMD5 of
                // phoneNumber with signKey. Removal works only if the key was built from the same
                // parts when it was added.
                String cKey = ParseSmsMessage.getRecognisedCacheId(msgId, "_",
                        MatchCacheManager.getMD5(phoneNumber, signKey));
                sdkCache.pendingKeys.remove(cKey);
                sdkCache.staleKeys.remove(cKey);
                ParseSmsMessage.deleteRecognisedResultFromDb(msgId);
                XyUtil.doXycallBackResult(callBack, 2, "refresh list", msgId, 8);
            } catch (Throwable e) {
            }
        }
    }

}
