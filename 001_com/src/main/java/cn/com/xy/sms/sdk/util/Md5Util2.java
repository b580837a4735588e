package cn.com.xy.sms.sdk.util;

public class Md5Util2 {
}
