package cn.com.xy.sms.sdk.service.domainservice;

public class DomainItem {
}
