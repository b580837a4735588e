package cn.com.xy.sms.sdk.util;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.util.SdkCallBack;

public class XyUtil {

    /**
     * A callback that hands its results on to the caller's SdkCallBack.
     */
    public static abstract class CallBackProxy implements SdkCallBack {
        protected SdkCallBack callback;

        public CallBackProxy(SdkCallBack callback) {
            this.callback = callback;
        }
    }

    public static void doXycallBack(SdkCallBack callBack, String result) {
        doXycallBackResult(callBack, result);
    }

    public static void doXycallBack(XyCallBack callBack, String result) {
        doXycallBackResult(callBack, result);
    }

    // An error in the caller's callback stays in the callback and never reaches the SDK's task.
    public static void doXycallBackResult(SdkCallBack callBack, Object... results) {
        if (callBack == null) {
            return;
        }
        try {
            callBack.execute(results);
        } catch (Throwable e) {
        }
    }

    public static void doXycallBackResult(XyCallBack callBack, Object... results) {
        if (callBack == null) {
            return;
        }
        try {
            callBack.execute(results);
        } catch (Throwable e) {
        }
    }

    public static String getCacheId(String key, String separator, String id) {
        return key + separator + id;
    }

    /**
     * The parse engine counts as initialised once its rule path is known.
     */
    public static boolean isAlgorithmParseInit() {
        return DexUtil.isInit();
    }
}
