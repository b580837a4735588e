/*
 * Handles a flight verify HTTP reply for the bubble-map paths; FlightVerifier.parseNetResponse
 * caches the body and reports errors itself, so only a successful body is forwarded here as code
 * 1.
 */
package cn.com.xy.sms.sdk.service.flight;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.util.XyUtil;

import org.json.JSONObject;

final class FlightQueryCallBack implements XyCallBack {
    private String msgId;
    private String matchType;
    private String num;
    private XyCallBack callBack;

    FlightQueryCallBack(String msgId, String matchType, String num, XyCallBack callBack) {
        this.msgId = msgId;
        this.matchType = matchType;
        this.num = num;
        this.callBack = callBack;
    }

    @Override
    public void execute(Object... objects) {
        JSONObject jsonObject = FlightVerifier.parseNetResponse(msgId, matchType, num, callBack, objects);
        // Null means parseNetResponse already reported the failure or swallowed an exception, so
        // nothing more is sent.
        if (jsonObject != null) {
            XyUtil.doXycallBackResult(callBack, 1, jsonObject);
        }
    }
}
