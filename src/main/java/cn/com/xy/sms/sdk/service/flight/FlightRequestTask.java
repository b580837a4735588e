/*
 * Runnable queued on ExecutorHolder.executor that sends one flight verify request off the caller's
 * thread and hands the reply to a FlightResponseCallBack, which reads these fields back.
 */
package cn.com.xy.sms.sdk.service.flight;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.db.entity.DownloadFileInfo;
import cn.com.xy.sms.sdk.net.NetUtil;

final class FlightRequestTask implements Runnable {
    /**
     * Callers pass the match type as accountKey and the MatchCacheManager.getMD5 key as md5;
     * FlightResponseCallBack forwards both to parseNetResponse, which caches the reply under that
     * key.
     */
    final String msgId, accountKey, md5;
    final XyCallBack callBack;
    final DownloadFileInfo flightInfo;

    FlightRequestTask(String msgId, String accountKey, String md5, XyCallBack callBack, DownloadFileInfo flightInfo) {
        this.msgId = msgId;
        this.accountKey = accountKey;
        this.md5 = md5;
        this.callBack = callBack;
        this.flightInfo = flightInfo;
    }


    @Override
    public void run() {
        try {
            FlightResponseCallBack responseCallBack = new FlightResponseCallBack(this);
            NetUtil.executeServiceHttpRequest("flight/verify", FlightVerifier.buildRequestJson(flightInfo), null,
                    false, false, false, responseCallBack);
        } catch (Throwable e) {
        }
    }
}
