/*
 * Runs one bubble parse on its own thread. It passes the stored message fields, cache flags,
 * params and extend map to ParseSmsToBubbleUtil.parseSmsToBubble, with 3 fixed as the type
 * argument.
 */
package cn.com.xy.sms.util;

import java.util.Map;

final class SmsToBubbleThread extends Thread {
    private String msgId;
    private String phoneNumber;
    private String smsBody;
    private String smsCenter;
    private long startTime;
    private boolean useCache;
    private boolean saveCache;
    private Map params;
    private Map extend;

    SmsToBubbleThread(String msgId, String phoneNumber, String smsBody, String smsCenter, long startTime,
            boolean useCache, boolean saveCache, Map params, Map extend) {
        this.msgId = msgId;
        this.phoneNumber = phoneNumber;
        this.smsBody = smsBody;
        this.smsCenter = smsCenter;
        this.startTime = startTime;
        this.useCache = useCache;
        this.saveCache = saveCache;
        this.params = params;
        this.extend = extend;
    }

    @Override
    public final void run() {
        try {
            // Naming and parsing share one try, so a naming failure also skips the parse. Any
            // Throwable is caught and dropped, and the caller gets no notice from here.
            setName("xiaoyuan-parseSmsToBubble");
            ParseSmsToBubbleUtil.parseSmsToBubble(msgId, phoneNumber, smsBody, smsCenter, startTime, 3, useCache,
                    saveCache, params, extend);
        } catch (Throwable e) {
            e.getMessage();
        }
    }
}
