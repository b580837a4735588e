/*
 * Bridges the asynchronous bubble parse started by FlightVerifier.parseBubbleAsync into flight
 * verification, carrying the caller's message id, match type, number and callback across the hop.
 */
package cn.com.xy.sms.sdk.service.flight;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

final class FlightParseCallBack implements SdkCallBack {
    private String msgId;
    private String matchType;
    private String num;
    private XyCallBack callBack;

    FlightParseCallBack(String msgId, String matchType, String num, XyCallBack callBack) {
        this.msgId = msgId;
        this.matchType = matchType;
        this.num = num;
        this.callBack = callBack;
    }

    @Override
    public void execute(Object... objects) {
        // objects[0] is the parse status and objects[1] its data: 0 or more continues to
        // verifyFlight, -1 and -3 are reported as -3, and other negatives, such as -2, get no
        // callback here.
        if (objects != null && objects.length > 1) {
            if ((Integer) objects[0] >= 0) {
                new StringBuilder("time_parse:").append(System.currentTimeMillis() - FlightVerifier.startTime);
                FlightVerifier.verifyFlight(msgId, matchType, num, objects[1], callBack);
            } else if ((Integer) objects[0] == -1 || (Integer) objects[0] == -3) {
                XyUtil.doXycallBackResult(callBack, -3, objects[1]);
            }
        } else {
            XyUtil.doXycallBackResult(callBack, -3, null);
        }
    }
}
