package cn.com.xy.sms.sdk.smsmessage;

public class BusinessSmsMessage {
}
