package cn.com.xy.sms.sdk.service.pubinfo;

public class PubInfoNetHelper {
}
