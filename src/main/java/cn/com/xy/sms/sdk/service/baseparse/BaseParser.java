/*
 * Prepares the extra parameters for a parse, sets up the context, then hands the sender, the text
 * and the parameters to ParseUtilCommon.parseMessage.
 */
package cn.com.xy.sms.sdk.service.baseparse;

import android.content.Context;

import cn.com.xy.sms.sdk.Iservice.ParseUtilCommon;
import cn.com.xy.sms.sdk.constant.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * The base parse of a message: the engine's result for the sender (key) and text (source), with
 * the area code and the time limit (ms) handed on.
 */
public class BaseParser {
    public static Map<String, Object> parse(Context context, String key, String area, String source, long timeout,
            Map<String, String> params) {
        Constant.initContext(context);
        // The map is copied, so the caller's map is never changed. A non-null area and a positive
        // timeout override any values params had under the same keys, and a timeout of 0 or less
        // is not added.
        Map<String, String> extend = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
        if (area != null) {
            extend.put("areaCode", area);
        }
        if (timeout > 0) {
            extend.put("PARSE_TIME_OUT", String.valueOf(timeout));
        }
        return ParseUtilCommon.parseMessage(key, source, extend);
    }
}
