/*
 * Runnable that runs NotificationParser.parseNotificationAsync for one message on the executing
 * thread. The caller's callback is wrapped in SdkCallBackAdapter before it is passed on.
 */
package cn.com.xy.sms.util;

import cn.com.xy.sms.sdk.service.notification.NotificationParser;

import java.util.Map;

final class ServiceCallTask implements Runnable {
    private String msgId;
    private String phoneNum;
    private long sendTime;
    private Map params;
    private SdkCallBack callBack;

    ServiceCallTask(String msgid, String phoneNum, long time, Map params, SdkCallBack callBack) {
        this.msgId = msgid;
        this.phoneNum = phoneNum;
        this.sendTime = time;
        this.params = params;
        this.callBack = callBack;
    }

    public final void run() {
        // The parser calls the adapter, never the caller's callback directly.
        NotificationParser.parseNotificationAsync(this.msgId, this.phoneNum, this.sendTime, this.params, new SdkCallBackAdapter(this.callBack));
    }
}
