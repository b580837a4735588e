/*
 * Small helpers shared by the SDK: they deliver results to caller callbacks, test network state
 * through NetUtil, build cache ids and ask DexUtil whether the engine is ready. The callback
 * helpers are the one route results take to callers in this code, so every delivery gets the same
 * null check and error guard.
 */
package cn.com.xy.sms.sdk.util;

import android.content.Context;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.net.NetUtil;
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

    /**
     * Both single-result overloads pass the string on as the only element of the varargs array.
     */
    public static void doXycallBack(SdkCallBack callBack, String result) {
        doXycallBackResult(callBack, result);
    }

    public static void doXycallBack(XyCallBack callBack, String result) {
        doXycallBackResult(callBack, result);
    }

    // An error in the caller's callback stays in the callback and never reaches the SDK's task.
    public static void doXycallBackResult(SdkCallBack callBack, Object... results) {
        // A null callback makes delivery a no-op, so callers may pass null when they want no
        // result.
        if (callBack == null) {
            return;
        }
        try {
            callBack.execute(results);
        } catch (Throwable e) {
        }
    }

    /**
     * Same guard for the XyCallBack type: null is ignored and anything the callback throws is
     * dropped.
     */
    public static void doXycallBackResult(XyCallBack callBack, Object... results) {
        if (callBack == null) {
            return;
        }
        try {
            callBack.execute(results);
        } catch (Throwable e) {
        }
    }

    /**
     * 0 when the network asked for is up (type 1: wifi, otherwise any network), -1 when not.
     */
    public static int checkNetWork(Context context, int type) {
        // A network type of 0 is taken as no connection. Trace: type 1 with net 2 gives -1, type 1
        // with net 1 gives 0, and type 0 with net 2 gives 0.
        int net = NetUtil.getNetType(context);
        if (net == 0) {
            return -1;
        }
        return type == 1 && net != 1 ? -1 : 0;
    }

    public static String getCacheId(String key, String separator, String id) {
        // Plain concatenation: ("12", "_", "ab") gives "12_ab", and a null part becomes the text
        // "null".
        return key + separator + id;
    }

    /**
     * The parse engine counts as initialised once its rule path is known.
     */
    public static boolean isAlgorithmParseInit() {
        return DexUtil.isInit();
    }
}
