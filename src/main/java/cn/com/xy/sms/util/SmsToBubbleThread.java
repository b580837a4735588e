package cn.com.xy.sms.util;

import java.util.Map;

/**
 * A dedicated thread runs the full parseSmsToBubble with type fixed at 3. Any throwable is
 * swallowed, so the thread ends quietly.
 */
final class SmsToBubbleThread extends Thread {
    private String msgId;
    private String phoneNumber;
    private String smsBody;
    private String smsCenter;
    private long startTime;
    private boolean flag;
    private boolean flag1;
    private Map params;
    private Map params1;

    SmsToBubbleThread(String msgId, String phoneNumber, String smsBody, String smsCenter, long startTime, boolean flag,
            boolean flag1, Map params, Map params1) {
        this.msgId = msgId;
        this.phoneNumber = phoneNumber;
        this.smsBody = smsBody;
        this.smsCenter = smsCenter;
        this.startTime = startTime;
        this.flag = flag;
        this.flag1 = flag1;
        this.params = params;
        this.params1 = params1;
    }

    @Override
    public final void run() {
        try {
            // The fixed name makes this thread easy to find in thread dumps.
            setName("xiaoyuan-parseSmsToBubble");
            ParseSmsToBubbleUtil.parseSmsToBubble(msgId, phoneNumber, smsBody, smsCenter, startTime, 3, flag, flag1,
                    params, params1);
        } catch (Throwable e) {
            e.getMessage();
        }
    }
}
