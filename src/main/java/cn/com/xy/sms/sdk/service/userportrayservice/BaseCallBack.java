/*
 * Carries the outcome of an authorization request: state, which starts at 0, holds a status code,
 * and result holds the returned JSON, initially null.
 */
package cn.com.xy.sms.sdk.service.userportrayservice;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;

import org.json.JSONObject;

class BaseCallBack implements XyCallBack {
    private UserPortrayService service;
    public JSONObject result = null;
    public int state = 0;

    BaseCallBack(UserPortrayService service) {
    }

    @Override
    public void execute(Object... events) {
    }
}
