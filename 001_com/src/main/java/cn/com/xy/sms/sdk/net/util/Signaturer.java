package cn.com.xy.sms.sdk.net.util;

public class Signaturer {
}
