/*
 * Completes a FlightRequestTask: the reply is parsed and cached, merged into the task's flight
 * info and delivered to the original callback as code 1, or as -3 when no result can be built.
 */
package cn.com.xy.sms.sdk.service.flight;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.util.XyUtil;

import org.json.JSONObject;

final class FlightResponseCallBack implements XyCallBack {
    private FlightRequestTask task;

    FlightResponseCallBack(FlightRequestTask task) {
        this.task = task;
    }

    @Override
    public void execute(Object... objects) {
        JSONObject jsonObject = FlightVerifier.parseNetResponse(task.msgId, task.accountKey, task.md5, task.callBack, objects);
        // Null means parseNetResponse already reported the failure or swallowed an exception.
        if (jsonObject != null) {
            task.flightInfo.setConfig(jsonObject);
            JSONObject resultObject = FlightVerifier.buildResultJson(task.flightInfo);
            if (resultObject == null) {
                XyUtil.doXycallBackResult(task.callBack, -3, "no data");
            } else {
                XyUtil.doXycallBackResult(task.callBack, 1, resultObject);
            }
        }
    }
}
