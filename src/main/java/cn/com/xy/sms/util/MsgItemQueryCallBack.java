/*
 * Chains a second query after a first one. When the first result arrives, it starts
 * ParseBubbleManager.queryDataByMsgItem for the same message and wraps that first result in an
 * AdActionCallBack, which merges the two results and reports to callBack.
 */
package cn.com.xy.sms.util;

import java.util.Map;

final class MsgItemQueryCallBack implements SdkCallBack {
    /**
     * msgId and callBack are visible to the package because AdActionCallBack reads them directly.
     */
    final String msgId;
    private String phoneNumber;
    private String smsBody;
    private String subject;
    private long timestamp;
    final SdkCallBack callBack;
    private boolean flag;
    private Map params;

    MsgItemQueryCallBack(String msgId, String phoneNumber, String smsBody, String subject, long timestamp,
            SdkCallBack callBack, boolean flag, Map params) {
        this.msgId = msgId;
        this.phoneNumber = phoneNumber;
        this.smsBody = smsBody;
        this.subject = subject;
        this.timestamp = timestamp;
        this.callBack = callBack;
        this.flag = flag;
        this.params = params;
    }

    @Override
    public final void execute(Object... objects) {
        try {
            // Any Throwable thrown while starting the query is swallowed, so callBack then gets no
            // result.
            ParseBubbleManager.queryDataByMsgItem(msgId, phoneNumber, smsBody, subject, 1, timestamp,
                    new AdActionCallBack(this, objects), flag, params);
        } catch (Throwable e) {
        }
    }
}
