/*
 * Background task that calls PubInfoSync.syncPubInfo for one id and number, but only when
 * NetUtil.checkAccessNetWork(2) allows it. Any error ends the task silently.
 */
package cn.com.xy.sms.sdk.service.pubinfo;

import cn.com.xy.sms.sdk.net.NetUtil;

final class PubInfoSaveTask implements Runnable {
    private String pubId;
    private String pubNum;

    PubInfoSaveTask(String pubId, String pubNum) {
        this.pubId = pubId;
        this.pubNum = pubNum;
    }

    @Override
    public final void run() {
        try {
            if (NetUtil.checkAccessNetWork(2)) {
                PubInfoSync.syncPubInfo(this.pubId, this.pubNum);
            }
        } catch (Throwable e) {
            e.getMessage();
        }
    }
}
