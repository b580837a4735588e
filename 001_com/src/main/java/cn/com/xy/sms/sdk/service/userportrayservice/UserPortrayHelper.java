package cn.com.xy.sms.sdk.service.userportrayservice;

public class UserPortrayHelper {
}
