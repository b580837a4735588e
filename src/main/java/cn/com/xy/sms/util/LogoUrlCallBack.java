/*
 * Takes only a logo URL from a JSON result and passes it to the wrapped callback. It reads logo
 * when type is 1 and logoc otherwise.
 */
package cn.com.xy.sms.util;

import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.XyUtil;

import org.json.JSONObject;

final class LogoUrlCallBack implements SdkCallBack {
    private int type;

    private SdkCallBack callBack;

    LogoUrlCallBack(int type, SdkCallBack callBack) {
        this.type = type;
        this.callBack = callBack;
    }

    @Override
    public final void execute(Object... objects) {
        if (objects != null) {
            try {
                String result = (String) objects[0];
                // An empty result and any parse or cast failure both send an empty string, not
                // null. A null objects array sends nothing.
                if (!StringUtils.isNull(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (type == 1) {
                        XyUtil.doXycallBack(callBack, jsonObject.optString("logo"));
                    } else {
                        XyUtil.doXycallBack(callBack, jsonObject.optString("logoc"));
                    }
                } else {
                    XyUtil.doXycallBack(callBack, "");
                }
            } catch (Throwable e) {
                XyUtil.doXycallBack(callBack, "");
            }
        }
    }

}
