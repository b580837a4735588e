/*
 * Runs one background network query for public-account info, using the values captured at
 * construction.
 */
package cn.com.xy.sms.sdk.service.pubinfo;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.queue.ExecutorHolder;

final class PubInfoQueryTask implements Runnable {
    private boolean forceNetwork;

    private String pubId;
    private String pubNum;
    private String pubName;
    private String classifyCode;
    private int count;
    private XyCallBack callback;
    private boolean needCache;

    PubInfoQueryTask(boolean forceNetwork, String pubId, String pubNum, String pubName, String classifyCode, int count,
                     XyCallBack callback, boolean needCache) {
        super();
        this.forceNetwork = forceNetwork;
        this.pubId = pubId;
        this.pubNum = pubNum;
        this.pubName = pubName;
        this.classifyCode = classifyCode;
        this.count = count;
        this.callback = callback;
        this.needCache = needCache;
    }

    @Override
    public final void run() {
        try {
            // Names the worker thread and sets its priority before any work is done.
            ExecutorHolder.setThreadNameAndPriority("xy_query_pubinfo_1", 10);
            // When NetUtil.isEnhance() is false, the task ends without querying.
            if (!NetUtil.isEnhance()) {
                return;
            }
            // forceNetwork skips the network-access check.
            if (this.forceNetwork || NetUtil.checkAccessNetWork(1)) {
                // count is passed as a string, and the remaining flag and zero arguments are fixed
                // for every call from this task.
                PubInfoNetHelper.queryPubInfo(false, this.pubId, this.pubNum, this.pubName, this.classifyCode, String.valueOf(this.count), this.callback, 0, false, false, needCache);
            }
        } catch (Throwable e) {
        }
    }

}
