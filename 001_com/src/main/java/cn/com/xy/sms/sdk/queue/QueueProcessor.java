package cn.com.xy.sms.sdk.queue;

public class QueueProcessor {
}
