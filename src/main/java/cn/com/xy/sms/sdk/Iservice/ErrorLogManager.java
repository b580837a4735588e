package cn.com.xy.sms.sdk.Iservice;

import android.util.Log;

import cn.com.xy.sms.sdk.dex.DexUtil;

/**
 * The engine's errors: logged and handed to the SDK's exception log.
 */
public class ErrorLogManager {
    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
        if (throwable != null) {
            DexUtil.saveExceptionLog(throwable);
        }
    }
}
