/*
 * Calls remove on PARSE_ERR_FLAG when a parse ends, so its error flags don't carry over.
 */
package cn.com.xy.sms.sdk.util;

import cn.com.xy.sms.sdk.Iservice.ParseUtilCommon;

/**
 * Ends a parse on this thread: the engine's error flags of the parse are dropped.
 */
public class ParseFinisher {
    public static void finish() {
        ParseUtilCommon.PARSE_ERR_FLAG.remove();
    }
}
