/*
 * Runnable that defers a ResponseService.queryResponse call for one message id and phone number to
 * the executing thread, with results delivered through the stored callback.
 */
package cn.com.xy.sms.util;

import cn.com.xy.sms.sdk.service.xyresponse.ResponseService;

import java.util.HashMap;

final class MatchQueryTask implements Runnable {
    private String msgId;
    private String phoneNum;
    private HashMap params;

    private SdkCallBack callBack;

    MatchQueryTask(String msgId, String phoneNum, HashMap params,SdkCallBack callBack) {
        this.msgId = msgId;
        this.phoneNum = phoneNum;
        this.params = params;
        this.callBack = callBack;
    }

    public final void run() {
        ResponseService.queryResponse(this.msgId, this.phoneNum, this.params,this.callBack);
    }
}
