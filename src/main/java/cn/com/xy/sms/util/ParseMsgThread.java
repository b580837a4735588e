/*
 * On its own thread, turns a type string into an int, builds a value map for that type through
 * DexUtil, and passes a non-null map to the SDK action's parseMsgCallBack.
 */
package cn.com.xy.sms.util;

import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.util.DuoquUtils;

import java.util.Map;

final class ParseMsgThread extends Thread {
    private String typeStr;
    private Map msgParams;

    ParseMsgThread(String typeStr, Map msgParams) {
        this.typeStr = typeStr;
        this.msgParams = msgParams;
    }

    @Override
    public final void run() {

        try {
            setName("xiaoyuan-parseSmsToBubble1");
        } catch (Throwable th) {
            th.getMessage();
            // If naming the thread fails, run returns before any parsing.
            return;
        }

        try {
            // A typeStr that is not an integer throws NumberFormatException. The catch absorbs it,
            // so nothing is reported.
            int type = Integer.parseInt(typeStr);
            Map<String, Object> valueMap = DexUtil.handerValueMapByType(type, msgParams);

            if (valueMap != null) {
                DuoquUtils.getSdkDoAction().parseMsgCallBack(type, valueMap);
            }

        } catch (Throwable e) {

        }
    }
}
