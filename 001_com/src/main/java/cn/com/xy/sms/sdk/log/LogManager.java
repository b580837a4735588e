package cn.com.xy.sms.sdk.log;

public class LogManager {
}
