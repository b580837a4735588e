/*
 * Handles the server reply to a public-info lookup for one ID. If the reply is code "0" with a
 * body, it clears the pending ID, then either renews the token and reposts itself or parses the
 * body. For state "0" it stores and caches the first entry and passes its JSON to the wrapped
 * callback. State "1" starts a token query. Codes "-8", "-6" and "-7" mark the ID as failed.
 * Unless it returned early or already delivered a result, the wrapped callback receives -1.
 */
package cn.com.xy.sms.sdk.service.pubinfo;

import cn.com.xy.sms.sdk.Iservice.XyCallBack;
import cn.com.xy.sms.sdk.db.entity.pubinfo.PubInfoIdStore;
import cn.com.xy.sms.sdk.net.NetUtil;
import cn.com.xy.sms.sdk.net.util.PubInfoJsonParser;
import cn.com.xy.sms.sdk.util.JsonUtil;
import cn.com.xy.sms.sdk.util.XyUtil;

import java.util.Map;

import org.json.JSONObject;

final class PubInfoIdCallback implements XyCallBack {

    private String pubInfoId;

    private String pubInfoType;

    private String tokenParam;

    private String tokenKey;

    private String tokenExtra;

    private XyCallBack callback;

    private String logTag;

    private String queryParam;

    PubInfoIdCallback(String pubInfoId, String pubInfoType, String tokenParam, String tokenKey, String tokenExtra, XyCallBack callback, String logTag, String queryParam) {

        this.pubInfoId = pubInfoId;
        this.pubInfoType = pubInfoType;
        this.tokenParam = tokenParam;
        this.tokenKey = tokenKey;
        this.tokenExtra = tokenExtra;
        this.callback = callback;
        this.logTag = logTag;
        this.queryParam = queryParam;
    }

    @Override
    public final void execute(Object... result) {

        // Logging runs before the null check, so null replies are logged too.
        PubInfoNetHelper.logPubInfoResult(pubInfoId, pubInfoType, result);

        XyCallBack resultCallback = this.callback;

        // Set just before a success is delivered, so the closing fallback does not send a -1 after
        // it.
        boolean isDoCall = false;

        if (result != null) {

            // A non-null result must hold at least one element; the code is compared as a string.
            String code = result[0].toString();

            new StringBuilder().append(PubInfoNetHelper.logTag)
                   .append(" queryPubInfoRequestWithId callback num:")
                   .append(pubInfoId)
                   .append(" ** code:")
                   .append(code);

            String netRscode;
            // A reply counts as success only as exactly {"0", body}; "0" with any other length
            // falls through to the -1 fallback.
            if (code.equals("0") && result.length == 2) {

                // The pending ID is cleared as soon as a well-formed reply arrives, before the
                // body is checked.
                PubInfoNetHelper.clearPubInfoId(pubInfoId);

                netRscode = result[1].toString();
                // 判断是Token失效
                int netRscodeRm = NetUtil.getTokenFailedRstCode(netRscode);
                // The code goes through String.valueOf, so it must equal 990008 as a number.
                if (-1 != netRscodeRm && "990008".equals(String.valueOf(netRscodeRm))) {
                    // 如果TOKEN失效,重新申请,再执行worker
                    NetUtil.requestNewTokenAndPostRequestAgain("990005", 0, 0,
                            tokenParam, "pubinfo", tokenKey, 300000L, true,
                            false, true, null, tokenExtra, this, 1);
                    // Returns without notifying the wrapped callback, because this object is
                    // passed as the callback of the reposted request.
                    return;
                }

                Map<String, JSONObject> pubInfoNumMaps = PubInfoJsonParser.parsePubInfoMap(netRscode);

                if (pubInfoNumMaps == null) {
                    // Unparseable body: report -1 here and return, so the closing fallback does
                    // not send a second -1.
                    XyUtil.doXycallBackResult(resultCallback, -1, null, logTag);
                    return;
                }

                // Assumes the map has at least one entry; only the first key in iteration order is
                // used.
                JSONObject pubInfo = pubInfoNumMaps.get(pubInfoNumMaps.keySet().iterator().next());
                String state = pubInfo.optString("state");
                if ("0".equals(state)) {
                    // 更新ID
                    PubInfoIdStore.save(pubInfo);

                    // 更新缓存
                    PubInfoCacheHelper.cachePubInfoJson(pubInfo);
                    // Failures while building or delivering the JSON are swallowed; if one happens
                    // after isDoCall is set, no -1 follows.
                    try {
                        if (resultCallback != null) {
                            String pubInfoJson = JsonUtil.pubInfoToJson(pubInfo, pubInfoId, pubInfoType);
                            isDoCall = true;
                            XyUtil.doXycallBackResult(resultCallback, 0, pubInfoJson, logTag);
                        }
                    } catch (Throwable ignored) {
                    } finally {
                        //　返回后删除本次
                        PubInfoIdStore.delete(pubInfoId);
                    }
                } else if ("1".equals(state)) {
                    // 申请Token
                    NetUtil.QueryTokenRequest(this.queryParam);
                }
            } else if ("-8".equals(code) || "-6".equals(code) || "-7".equals(code)) {
                // The ID is only marked failed here; the wrapped callback still gets -1 below.
                PubInfoNetHelper.markPubInfoFailed(pubInfoId);

            }
        }
        // Also reached for null replies, other codes, and states other than "0".
        if (!isDoCall && resultCallback != null) {
            XyUtil.doXycallBackResult(resultCallback, -1, null, logTag);
        }
    }

}
