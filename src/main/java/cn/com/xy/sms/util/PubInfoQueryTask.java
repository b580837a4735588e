/*
 * Runnable that moves a ParseNotificationManager.queryPubInfo call, with all of its captured
 * arguments, off the caller's thread. Its callback is typically one that fills a shared map and
 * counts down a latch, letting the submitter wait for the answer.
 */
package cn.com.xy.sms.util;

import android.content.Context;

import java.util.HashMap;

final class PubInfoQueryTask implements Runnable {
    private Context context;
    private String msgId;
    private String phoneNum;
    private long timestamp;
    private HashMap params;
    private SdkCallBack callBack;

    PubInfoQueryTask(Context context, String msgId, String phoneNum, long timestamp, HashMap params, SdkCallBack callBack) {
        this.context = context;
        this.msgId = msgId;
        this.phoneNum = phoneNum;
        this.timestamp = timestamp;
        this.params = params;
        this.callBack = callBack;
    }

    public final void run() {
        ParseNotificationManager.queryPubInfo(this.context, this.msgId, this.phoneNum, this.timestamp, this.params, this.callBack);
    }
}
