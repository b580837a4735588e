package cn.com.xy.sms.sdk.ui.popu.util;

public class BackgroundSpan {
}
