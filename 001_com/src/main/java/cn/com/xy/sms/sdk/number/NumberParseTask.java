package cn.com.xy.sms.sdk.number;

public class NumberParseTask {
}
