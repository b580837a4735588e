/*
 * Turns a JSON string result into a name and logoName object for the wrapped callback. The type
 * picks which logo field is read. An empty result or a parse failure sends null instead.
 */
package cn.com.xy.sms.util;

import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.XyUtil;

import org.json.JSONObject;

final class LogoNameCallBack implements SdkCallBack {
    /**
     * Type 1 reads the logo field; any other value reads logoc.
     */
    private int type;

    private SdkCallBack callBack;

    LogoNameCallBack(int type, SdkCallBack callBack) {
        this.type = type;
        this.callBack = callBack;
    }

    @Override
    public final void execute(Object... objects) {
        if (objects != null) {
            try {
                String result = (String) objects[0];
                // objects[0] must be a String. If the objects array itself is null, nothing
                // happens and the wrapped callback is never called.
                if (!StringUtils.isNull(result)) {
                    JSONObject jsonObject = new JSONObject(result);
                    // Example: {"name":"A","logoc":"b.png"} with type 2 gives name A and logoName
                    // b.png. A missing key becomes an empty string through optString.
                    if (type == 1) {
                        XyUtil.doXycallBackResult(callBack,
                                PublicInfoParseManager.getJSONObject("name", jsonObject.optString("name"), "logoName",
                                        jsonObject.optString("logo")));
                    } else {
                        XyUtil.doXycallBackResult(callBack,
                                PublicInfoParseManager.getJSONObject("name", jsonObject.optString("name"), "logoName",
                                        jsonObject.optString("logoc")));
                    }
                } else {
                    XyUtil.doXycallBack(callBack, null);
                }
            } catch (Throwable e) {
                XyUtil.doXycallBack(callBack, null);
            }
        }
    }
}
