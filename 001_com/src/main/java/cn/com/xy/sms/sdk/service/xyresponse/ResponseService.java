package cn.com.xy.sms.sdk.service.xyresponse;

public class ResponseService {
}
