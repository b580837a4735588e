/*
 * Extracts a mail signature with DexUtil.parseMailSign and reports it to the callback. Code 4
 * comes with the JSON converted to a map, and code 3 comes with null when nothing usable comes
 * back.
 */
package cn.com.xy.sms.util;

import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.util.JsonUtil;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.XyUtil;

import java.util.Map;

final class MailSignTask implements Runnable {
    private String mailContent;
    private Map mailParams;
    private SdkCallBack callBack;

    MailSignTask(String mailContent, Map mailParams,
            SdkCallBack callBack) {
        this.mailContent = mailContent;
        this.mailParams = mailParams;
        this.callBack = callBack;
    }

    @Override
    public final void run() {
        String signJson = DexUtil.parseMailSign(this.mailContent, this.mailParams);

        if (!StringUtils.isNull(signJson)) {
            Map<String, String> signMap = JsonUtil.parseJSON2Map(signJson);
            XyUtil.doXycallBackResult(this.callBack, Integer.valueOf(4), signMap);
        } else {
            XyUtil.doXycallBackResult(this.callBack, Integer.valueOf(3), null);
        }
    }
}
