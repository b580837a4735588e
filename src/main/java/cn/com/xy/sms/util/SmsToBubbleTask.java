/*
 * Slows down bubble parsing before running it. If the last run was more than CONFIG_SLEEP_CYC ms
 * ago, the task waits CONFIG_SLEEP_TIME ms, then calls
 * ParseSmsToBubbleUtil.parseSmsToBubbleResultMap with all stored arguments. The last run time is a
 * static field in ParseSmsToBubbleUtil, shared by every task.
 */
package cn.com.xy.sms.util;

import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;

import java.util.Map;

final class SmsToBubbleTask implements Runnable {
    private String msgId;
    private String phoneNumber;
    private String smsBody;
    private String smsCenter;
    private long startTime;
    private int type;
    private boolean useCache;
    private boolean saveCache;
    private Map params;

    SmsToBubbleTask(String msgId, String phoneNumber, String smsBody, String smsCenter, long startTime, int type,
            boolean useCache, boolean saveCache, Map params) {
        this.msgId = msgId;
        this.phoneNumber = phoneNumber;
        this.smsBody = smsBody;
        this.smsCenter = smsCenter;
        this.startTime = startTime;
        this.type = type;
        this.useCache = useCache;
        this.saveCache = saveCache;
        this.params = params;
    }

    @Override
    public final void run() {

        // 每次休眠时长 毫秒
        long sleepTime = SysParamEntityManager.getLongParam("CONFIG_SLEEP_TIME", 50, Constant.getContext());
        // 以上一次运行后间隔时间超过该时间休眠 毫秒
        long tempToSleepCyc = SysParamEntityManager.getLongParam("CONFIG_SLEEP_CYC", 5000, Constant.getContext());

        // Example with the defaults 5000 and 50: a 6000 ms gap since lastRunTime causes a 50 ms
        // wait. A 3000 ms gap, or a lastRunTime of 0, skips the wait.
        if (ParseSmsToBubbleUtil.lastRunTime > 0
                && System.currentTimeMillis() - ParseSmsToBubbleUtil.lastRunTime > tempToSleepCyc) {
            // wait needs the monitor of the object it waits on, so the current thread is locked
            // first; without the lock, wait throws IllegalMonitorStateException.
            synchronized (Thread.currentThread()) {
                try {
                    // lastRunTime is updated only when a wait happens, just before it starts. An
                    // interrupt ends the wait early and parsing goes ahead anyway.
                    ParseSmsToBubbleUtil.lastRunTime = System.currentTimeMillis();
                    Thread.currentThread().wait(sleepTime);
                } catch (InterruptedException igonre) {

                }
            }
        }
        ParseSmsToBubbleUtil.parseSmsToBubbleResultMap(msgId, phoneNumber, smsBody, smsCenter, startTime, type,
                useCache, saveCache, params);

    }
}
