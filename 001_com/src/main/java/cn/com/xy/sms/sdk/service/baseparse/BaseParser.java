package cn.com.xy.sms.sdk.service.baseparse;

public class BaseParser {
}
