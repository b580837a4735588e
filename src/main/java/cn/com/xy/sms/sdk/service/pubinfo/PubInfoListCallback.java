/*
 * Handles the token check for a batch public-info query. For token state 0 it either renews the
 * token and reposts with itself as callback, or logs the call and runs the list query with the
 * original result. Null, short or non-zero results make the wrapped callback receive -1.
 */
package cn.com.xy.sms.sdk.service.pubinfo;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.util.ConversationManager;

import java.util.List;

final class PubInfoListCallback implements XyCallBack {

    private XyCallBack callback;

    private String tag;

    private boolean isSync;

    private String tokenParam;

    private String logKey;

    private List pubInfoList;

    private String requestId;

    private String logTag;

    private String extra;

    PubInfoListCallback(XyCallBack callback, String tag, boolean isSync, String tokenParam, String logKey, List pubInfoList, String requestId, String logTag, String extra) {

        this.callback = callback;
        this.tag = tag;
        this.isSync = isSync;
        this.tokenParam = tokenParam;
        this.logKey = logKey;
        this.pubInfoList = pubInfoList;
        this.requestId = requestId;
        this.logTag = logTag;
        this.extra = extra;
    }

    @Override
    public final void execute(Object... result) {
        if (result != null && result.length >= 2) {
            // The first element must be an Integer; any other type fails the cast.
            int tokenState = ((Integer) result[0]).intValue();
            if (tokenState == 0) {
                // 判断是Token失效
                int netRscode = NetUtil.getTokenFailedRstCode(result[1].toString());
                // Only the value 990008 starts renewal; any other code goes on to the list query.
                if (-1 != netRscode && "990008".equals(String.valueOf(netRscode))) {
                    // 如果TOKEN失效,重新申请,再执行worker
                    NetUtil.requestNewTokenAndPostRequestAgain("990005", 0, 0, null,
                            "pubinfo", tag, 300000L, isSync, false, true, null,
                            tokenParam, this, 1);
                } else {
                    // Records the target class, method name and every argument together with this
                    // result before the query runs.
                    ConversationManager.saveLogOut(logKey,
                            "cn.com.xy.sms.sdk.service.pubInfo.PubInfoNetService", "queryPubInfoByList",
                            pubInfoList, requestId, logTag, extra, callback, isSync, result);
                    // The token-check result array is passed through unchanged to the list query.
                    PubInfoNetHelper.queryPubInfoList(pubInfoList, false, null, logTag, callback, 2, result);
                }
            } else {
                callback.execute(-1);
            }
        } else {
            callback.execute(-1);
        }
    }

}
