/*
 * Each call builds one response/query request from the phone number, a key and the version stored
 * for that key, and sends it without waiting. The server's answer is turned into
 * ResponseCallback's states before that callback sees it; nothing comes back to the caller
 * directly.
 */
package cn.com.xy.sms.sdk.service.xyresponse;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The reply data of a message (its quick replies): asked of the server (response/query) by
 * message or by key; the answer is saved with its version by ResponseCallback.
 */
public class ResponseService {
    /** The state ResponseCallback takes for an answer of the server. */
    private static final int STATE_SERVER_ANSWER = 3;

    public static void queryResponse(String msgId, String phoneNum, HashMap params, SdkCallBack callBack) {
        // Message queries use "msg_" plus the message id as the key, e.g. msg_42, while key
        // queries use the key as given.
        query(phoneNum, "msg_" + msgId, params, callBack);
    }

    public static void queryResponseByKey(String phoneNum, String key, HashMap params, SdkCallBack callBack) {
        query(phoneNum, key, params, callBack);
    }

    private static void query(String phoneNum, String key, HashMap params, SdkCallBack callBack) {
        try {
            // The version stored for this key goes into the request, or "0" when none is stored.
            String version = DexUtil.getSysParamConfig("RESPONSE_VERSION_" + key, "0");
            JSONObject request = new JSONObject();
            request.put("phoneNum", StringUtils.getPhoneNumberNo86(phoneNum));
            request.put("key", key);
            request.put("version", version);
            if (params != null) {
                request.put("params", new JSONObject(params));
            }
            final ResponseCallback callback = new ResponseCallback(callBack, key, version);
            NetUtil.executeServiceHttpRequest("response/query", request.toString(), null, false, false, true,
                    new XyCallBack() {
                        @Override
                        public void execute(Object... objs) {
                            // A success (0, reply) becomes (STATE_SERVER_ANSWER, reply); any other
                            // code passes through unchanged, and an empty answer becomes -1 with
                            // null data.
                            if (objs != null && objs.length > 1 && Integer.valueOf(0).equals(objs[0])) {
                                callback.execute(STATE_SERVER_ANSWER, objs[1]);
                            } else {
                                callback.execute(objs == null || objs.length == 0 ? -1 : objs[0],
                                        objs == null || objs.length < 2 ? null : objs[1]);
                            }
                        }
                    });
        } catch (Throwable e) {
            // Any failure while building or sending the request reaches the SdkCallBack as -10
            // with the error text, without going through ResponseCallback.
            XyUtil.doXycallBackResult(callBack, -10, "error:" + e);
        }
    }
}
