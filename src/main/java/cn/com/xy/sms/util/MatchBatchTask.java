/*
 * Runnable that carries one message's query arguments from construction time to whatever thread
 * later runs it. When run, it hands only the phone number, message key, params map and callback to
 * ResponseService.queryResponseByKey. Results reach the caller solely through that callback, since
 * run returns nothing.
 */
package cn.com.xy.sms.util;

import android.content.Context;

import cn.com.xy.sms.sdk.service.xyresponse.ResponseService;

import java.util.HashMap;

final class MatchBatchTask implements Runnable {
    private Context context;
    private String msgId;
    private String phoneNum;
    private String smsContent;
    private String msgKey;

    private long timestamp;
    private HashMap params;

    private SdkCallBack callBack;

    MatchBatchTask(Context context, String msgId, String phoneNum, String smsContent,String msgKey, long timestamp,
                   HashMap params,SdkCallBack callBack) {
        this.context = context;
        this.msgId = msgId;
        this.phoneNum = phoneNum;
        this.smsContent = smsContent;
        this.msgKey = msgKey;
        this.timestamp = timestamp;
        this.params = params;
        this.callBack = callBack;
    }

    public final void run() {
        // The msgKey given to the constructor is the lookup key here, not msgId.
        ResponseService.queryResponseByKey(this.phoneNum,this.msgKey, this.params,this.callBack);
    }
}
