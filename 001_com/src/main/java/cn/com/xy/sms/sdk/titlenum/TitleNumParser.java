package cn.com.xy.sms.sdk.titlenum;

public class TitleNumParser {
}
