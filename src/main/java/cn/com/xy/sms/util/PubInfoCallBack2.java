/*
 * Wraps a public-info callback. When element 0 is 0 and element 1 is non-empty JSON text, the
 * first six characters of classifyCode are mapped through DexUtil.parseRevenueType and added as
 * classifyParseName. The content is then cached with PubInfoCacheHelper and the rewritten text is
 * logged. The same array, with element 1 possibly replaced, goes to the wrapped callback at most
 * once. The called flag makes the catch branch still deliver it when an earlier step throws,
 * without repeating a delivery that has already started.
 */
package cn.com.xy.sms.util;

import android.text.TextUtils;

import cn.com.xy.sms.sdk.dex.DexUtil;
import cn.com.xy.sms.sdk.log.LogManager;
import cn.com.xy.sms.sdk.service.pubinfo.PubInfoCacheHelper;
import cn.com.xy.sms.sdk.service.pubinfo.PubInfoNetHelper;
import cn.com.xy.sms.sdk.util.StringUtils;
import cn.com.xy.sms.sdk.util.XyUtil;

import java.util.Map;

import org.json.JSONObject;

final class PubInfoCallBack2
extends XyUtil.CallBackProxy {
    private String requestId;
    private Map params;

    PubInfoCallBack2(SdkCallBack sdkCallBack, String requestId, Map callerParams) {
        super(sdkCallBack);
        this.requestId = requestId;
        this.params = callerParams;
    }

    @Override
    public final void execute(Object ... resultList) {
        boolean called = false;
        try {
            JSONObject json;
            String result = null;
            // Arrays shorter than three elements, or without a String in position 1, pass through
            // unchanged and log a null result.
            if (resultList != null && resultList.length > 2 && resultList[1] instanceof String) {
                // Unboxing for state == 0 throws if element 0 is null, and the cast throws if it
                // is not an Integer. Either error is swallowed and the array goes to the callback.
                Integer state = (Integer)resultList[0];
                String content = (String)resultList[1];
                if (state == 0 && !StringUtils.isNull(content)) {
                    json = new JSONObject(content);
                    String classifyCode = json.optString("classifyCode");
                    // For example, classifyCode "12345678" sends "123456" to parseRevenueType. A
                    // code shorter than six characters leaves the content unmodified and logs
                    // null, but that content is still cached below.
                    if (!TextUtils.isEmpty(classifyCode) && classifyCode.length() >= 6) {
                        String revenueName = classifyCode.substring(0, 6);
                        revenueName = DexUtil.parseRevenueType(revenueName, null);
                        if (!TextUtils.isEmpty(revenueName)) {
                            json.put("classifyParseName", revenueName);
                        }
                        resultList[1] = json.toString();
                        result = (String)resultList[1];
                        content = result;
                    } else {
                        result = null;
                    }
                    PubInfoCacheHelper.cachePubInfo(content, this.requestId, this.params);
                } else {
                    result = null;
                }
            }
            LogManager.logForOutputParse(3, PubInfoNetHelper.class.getSimpleName(), "queryPubInfoRequestWithId", this.requestId, result);
            if (this.callback == null) return;
            {
                called = true;
                this.callback.execute(resultList);
                return;
            }
        }
        catch (Throwable e) {
            if (!called && this.callback != null) {
                this.callback.execute(resultList);
            }
            return;
        }
    }
}
