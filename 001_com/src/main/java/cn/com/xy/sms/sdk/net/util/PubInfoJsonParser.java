package cn.com.xy.sms.sdk.net.util;

public class PubInfoJsonParser {
}
