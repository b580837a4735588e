package cn.com.xy.sms.sdk.action;

public class NearbyPoint {
}
