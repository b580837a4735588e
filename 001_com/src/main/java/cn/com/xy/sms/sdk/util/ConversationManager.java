package cn.com.xy.sms.sdk.util;

public class ConversationManager {
}
