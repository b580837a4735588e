package cn.com.xy.sms.sdk.net;

public class DeviceIdManager {
}
