/*
 * Looks up the public account of a notification's sender through PubInfoNetHelper, passing the
 * sender's number in two argument places.
 */
package cn.com.xy.sms.util;

import android.content.Context;

import cn.com.xy.sms.sdk.service.pubinfo.PubInfoNetHelper;

import java.util.HashMap;

/**
 * The public account of a notification's sender.
 */
public class ParseNotificationManager {
    public static void queryPubInfo(Context context, String msgId, String phoneNum, long timestamp, HashMap params,
            SdkCallBack callBack) {
        // The area code is an empty string when params or its areaCode entry is null; any other
        // value is turned into text.
        String area = params == null || params.get("areaCode") == null ? "" : String.valueOf(params.get("areaCode"));
        PubInfoNetHelper.queryPubInfo(false, phoneNum, "1", phoneNum, area, msgId, callBack, 1, false, true, false);
    }
}
