/*
 * Carries a mutable header map that BaseHttpRunnable.addExtendHeader copies onto a connection.
 */
package cn.com.xy.sms.sdk.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra headers a request carries.
 */
public class HttpRequestInfo {
    public final Map<String, String> headers = new HashMap<String, String>();
}
