package cn.jiguang.verifysdk.api;

import android.content.Context;

/**
 * Stand-in for JVerification's entry point (one-tap sign-in through the carrier). There is no
 * carrier service here: it answers "not available", so the callers take their SMS/WeChat path.
 */
public class JVerificationInterface {
    /** The SDK's code for "this device/network can't do one-tap sign-in". */
    public static final int CODE_NOT_AVAILABLE = 2016;
    private static final String NOT_AVAILABLE = "verify not available";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        if (callback != null) {
            callback.onResult(CODE_NOT_AVAILABLE, NOT_AVAILABLE);
        }
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        if (listener != null) {
            listener.onResult(CODE_NOT_AVAILABLE, NOT_AVAILABLE);
        }
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    /**
     * The config is dropped here, while JVerification keeps it to style the sign-in page it shows.
     */
    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        if (listener != null) {
            listener.onResult(CODE_NOT_AVAILABLE, NOT_AVAILABLE, null);
        }
    }

    public static void dismissLoginAuthActivity() {
    }
}
