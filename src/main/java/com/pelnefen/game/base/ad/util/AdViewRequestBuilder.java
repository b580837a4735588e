/*
 * Signs AdView request parameters with an MD5 over a sorted key string plus a secret. It also
 * turns an ad answer into a list of MgcAdBeans stamped with their load time, which MgcAdRequester
 * uses for game server answers too.
 */
package com.pelnefen.game.base.ad.util;

import android.content.Context;
import android.os.Build;

import com.pelnefen.game.base.ad.bean.adview.AdViewAdResult;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.util.MD5;
import com.pelnefen.game.base.util.NetUtil;
import com.vallavan.lib.leto.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds AdView ad requests and turns their answers into MgcAdBeans.
 */
public class AdViewRequestBuilder {

    /**
     * The device and app parameters of a request, with "sign": the MD5 of the sorted
     * "key=value" pairs joined by '&', followed by the secret.
     */
    public static Map<String, String> buildSignedParams(Context context, String appId, String secret) {
        // TreeMap keeps the keys in alphabetical order, which sign relies on because it
        // concatenates entries in iteration order.
        Map<String, String> params = new TreeMap<>();
        // A null appId is signed as an empty string rather than as the text "null".
        params.put("appid", appId == null ? "" : appId);
        params.put("pack", context.getPackageName());
        params.put("os", "0");
        params.put("osv", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        params.put("devicetype", "1");
        params.put("sw", String.valueOf(DeviceInfo.getWidth(context)));
        params.put("sh", String.valueOf(DeviceInfo.getHeight(context)));
        params.put("density", String.valueOf(context.getResources().getDisplayMetrics().density));
        params.put("nt", NetUtil.getNetworkType(context));
        params.put("ua", DeviceInfo.getUserAgent(context));
        // Because the time changes between milliseconds, signs from calls made at different
        // milliseconds differ.
        params.put("time", String.valueOf(System.currentTimeMillis()));
        // Computed last, once every other key is already in the map.
        params.put("sign", sign(params, secret));
        return params;
    }

    /**
     * For example, {appid=a, os=0} with secret s gives the MD5 of "appid=a&os=0s". The secret
     * follows the last value with no separator, and a null secret adds nothing. Any existing
     * "sign" entry is skipped, so signing a map again uses the same input.
     */
    static String sign(Map<String, String> sortedParams, String secret) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sortedParams.entrySet()) {
            if ("sign".equals(e.getKey())) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        sb.append(secret == null ? "" : secret);
        return MD5.md5(sb.toString());
    }

    /** The ads of an answer, each stamped with the time it arrived. */
    public static List<MgcAdBean> toMgcAdBeanList(AdViewAdResult result) {
        List<MgcAdBean> list = new ArrayList<>();
        // Never returns null: a null answer or a null ad list gives an empty list.
        if (result == null || result.ad == null) return list;
        long now = System.currentTimeMillis();
        for (MgcAdBean bean : result.ad) {
            // Null entries are dropped, so the result can be shorter than the answer's list.
            if (bean == null) continue;
            // Changes the answer's beans in place rather than copying them, and gives all of them
            // one shared timestamp.
            bean.loadTime = now;
            list.add(bean);
        }
        return list;
    }
}
