package cn.com.xy.sms.sdk.iccid;

public class IccidLocationUtil {
}
