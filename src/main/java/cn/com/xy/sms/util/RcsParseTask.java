/*
 * Gets the RCS result for one record on a worker thread. It first tries
 * RcsResultCache.getCachedRcs and otherwise parses and saves through parseAndSaveRcs. A result is
 * written to resultCache under cacheKey and to the shared rcsResultMap under cacheId, then sent
 * with status 1. A miss adds cacheId to rcsFailedKeys and sends -3. Every callback passes recordId
 * and 9.
 */
package cn.com.xy.sms.util;

import cn.com.xy.sms.sdk.queue.ExecutorHolder;
import cn.com.xy.sms.sdk.util.JsonUtil;
import cn.com.xy.sms.sdk.util.XyUtil;

import java.util.Map;

import org.json.JSONObject;

final class RcsParseTask implements Runnable {
    private SdkCallBack callBack;
    private String recordId;
    private String phoneNumber;
    private String centerNumber;
    private String cacheKey;
    private cn.com.xy.sms.sdk.util.UrlSessionState sdkCache;
    private String cacheId;
    private Map params;

    RcsParseTask(SdkCallBack callBack, String recordId, String phoneNumber, String centerNumber, String cacheKey,
            cn.com.xy.sms.sdk.util.UrlSessionState sdkCache, String cacheId, Map params) {
        this.callBack = callBack;
        this.recordId = recordId;
        this.phoneNumber = phoneNumber;
        this.centerNumber = centerNumber;
        this.cacheKey = cacheKey;
        this.sdkCache = sdkCache;
        this.cacheId = cacheId;
        this.params = params;
    }

    @Override
    public final void run() {
        try {
            ExecutorHolder.setThreadNameAndPriority("xy_richpool_1", 10);
            // On Android's scale, lower numbers mean higher priority, so -16 raises this thread
            // well above the default. It replaces the priority set by the call just before.
            android.os.Process.setThreadPriority(-16);
            // Until initialisation finishes, no lookup is tried and the caller gets -3 with an
            // init message.
            if (ParseManager.isInitData()) {
                JSONObject cachedResult = RcsResultCache.getCachedRcs(this.recordId, this.phoneNumber,
                        this.centerNumber);
                // Stored data without need_parse_rcs is reused. Data with that flag takes the
                // parse path, the same as a missing entry.
                if (cachedResult != null && !cachedResult.has("need_parse_rcs")) {
                    JSONObject rcsResult = (JSONObject) JsonUtil.getValueFromJsonObject(cachedResult, "rcs_result");
                    if (rcsResult != null) {
                        RcsResultCache.resultCache.put(this.cacheKey, rcsResult);
                        // Both writes to rcsResultMap lock the map itself before putting.
                        synchronized (sdkCache.rcsResultMap) {
                            sdkCache.rcsResultMap.put(cacheId, rcsResult);
                        }
                        // A successful cached read also clears any earlier failure mark for
                        // cacheId.
                        sdkCache.rcsFailedKeys.remove(cacheId);
                        XyUtil.doXycallBackResult(callBack, 1, rcsResult, recordId, 9);
                    } else {
                        sdkCache.rcsFailedKeys.add(cacheId);
                        XyUtil.doXycallBackResult(callBack, -3, " invalid data need_parse_rcs", recordId, 9);
                    }
                } else {
                    JSONObject parseResult = RcsResultCache.parseAndSaveRcs(this.recordId, this.phoneNumber,
                            this.centerNumber, params);
                    if (parseResult != null) {
                        RcsResultCache.resultCache.put(this.cacheKey, parseResult);
                        synchronized (sdkCache.rcsResultMap) {
                            sdkCache.rcsResultMap.put(cacheId, parseResult);
                        }
                        XyUtil.doXycallBackResult(callBack, 1, parseResult, recordId, 9);
                    } else {
                        sdkCache.rcsFailedKeys.add(cacheId);
                        // parseResult is null here, so the payload sent with -3 is null.
                        XyUtil.doXycallBackResult(callBack, -3, parseResult, recordId, 9);
                    }
                }
            } else {
                XyUtil.doXycallBackResult(callBack, -3, "sdk is still in init", recordId, 9);
            }
        } catch (Throwable e) {
            e.getLocalizedMessage();
            // An exception still produces a -3 callback that carries the exception message.
            XyUtil.doXycallBackResult(callBack, -3, "result is null: error: " + e.getMessage(), recordId, 9);
        } finally {
            // finally clears the running mark for cacheId on every path, including the init check
            // and exceptions.
            sdkCache.rcsRunningKeys.remove(cacheId);
        }
    }
}
