/*
 * Forwards a finished lookup's log to DexUtil.saveLogOut.
 */
package cn.com.xy.sms.sdk.util;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.dex.DexUtil;

import java.util.List;

/**
 * Writes the log of a finished lookup: what was asked and what came back.
 */
public class ConversationManager {
    public static void saveLogOut(String logKey, String className, String methodName, List request, String requestId,
            String logTag, String extra, XyCallBack callback, boolean isSync, Object[] result) {
        // Every argument but the callback is passed on, in the same order.
        DexUtil.saveLogOut(logKey, className, methodName, request, requestId, logTag, extra, isSync, result);
    }
}
