package com.huawei.android.hms.agent;

import android.app.Activity;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

/**
 * Stand-in for Huawei's HMS push agent. There are no Huawei mobile services here: connect answers
 * with a failure code, so no token is asked for.
 */
public class HMSAgent {
    /** HMS's result for "HMS not installed / not available". */
    public static final int RESULT_NOT_AVAILABLE = -1005;

    public static void connect(Activity activity, ConnectHandler handler) {
        // The handler runs at once, on the caller's thread, whereas the HMS agent answers only
        // after its connection attempt.
        if (handler != null) {
            handler.onConnect(RESULT_NOT_AVAILABLE);
        }
    }

    public static void destroy() {
    }

    public static class Push {
        public static void getToken(GetTokenHandler handler) {
            if (handler != null) {
                handler.onResult(RESULT_NOT_AVAILABLE);
            }
        }

        public static void enableReceiveNotifyMsg(boolean enable, EnableReceiveNotifyMsgHandler handler) {
            if (handler != null) {
                handler.onResult(RESULT_NOT_AVAILABLE);
            }
        }
    }
}
