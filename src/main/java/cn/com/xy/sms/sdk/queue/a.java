/*
 * Records (type, text) pairs in a concurrent queue capped at 500: c appends one pair, then drops
 * pairs from the head, oldest first.
 */
package cn.com.xy.sms.sdk.queue;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The ids the engine recorded (type, id), kept for the usage log; the oldest go past 500.
 */
public class a {
    static final ConcurrentLinkedQueue<Object[]> RECORDS = new ConcurrentLinkedQueue<Object[]>();

    public static void c(int type, byte[] data) {
        // The bytes become text in the platform's default charset.
        RECORDS.add(new Object[]{type, new String(data)});
        while (RECORDS.size() > 500) {
            RECORDS.poll();
        }
    }
}
