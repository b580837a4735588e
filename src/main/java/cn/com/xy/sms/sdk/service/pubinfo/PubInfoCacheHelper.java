/*
 * Keeps two process-wide in-memory maps for public-account info: info objects keyed by id, and
 * numbers keyed to an array holding an id and, optionally, a purpose. Bulk adds, cachePubInfo (raw
 * JSON, gated by an "addCache" flag) and cachePubInfoJson (a rebuilt, renamed object) fill the
 * maps. findPubInfoByNum reads them in two steps, number to id and then id to info. Each write
 * locks the map it changes.
 */
package cn.com.xy.sms.sdk.service.pubinfo;

import cn.com.xy.sms.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PubInfoCacheHelper {

    /**
     * Values are stored by reference, so changes made to a returned object also change the cached
     * entry.
     */
    private final static HashMap<String, JSONObject> pubInfoById = new HashMap<String, JSONObject>();
    /**
     * Index 0 of each array is a pub id and index 1, when present, a purpose; cachePubInfo stores
     * one-element arrays and cachePubInfoJson stores two-element ones.
     */
    private final static HashMap<String, String[]> numToPubIds = new HashMap<String, String[]>();

    // 将传入map里面的所有公共信息放到本地hashmap里面，方便后期查询
    public static void addPubInfos(HashMap<String, JSONObject> map) {
        // Null or empty input is ignored; otherwise putAll replaces any entry that has the same
        // key.
        if (map == null || map.isEmpty()) {
            return;
        }
        synchronized (pubInfoById) {
            pubInfoById.putAll(map);
        }
    }

    // 将公共号码和公共号码id的映射关系插入本地hashmap，方便后期查询
    public static void addNumToPubIds(HashMap<String, String[]> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        synchronized (numToPubIds) {
            numToPubIds.putAll(map);
        }
    }

    public static JSONObject getPubInfo(String pubId) {
        if (StringUtils.isNull(pubId)) {
            return null;
        }
        return pubInfoById.get(pubId);
    }

    //缓存传入的公共信息json原始json到内存缓存
    public static void cachePubInfo(String pubInfo, String pubNums, Map<String,String> extend) {
        try {
            // Missing info, numbers or extend map means nothing is cached.
            if (StringUtils.isNull(pubInfo) || StringUtils.isNull(pubNums) || extend==null) {
                return;
            }
            //addCache 非空，值等于1才做缓存
            String addCache = extend.get("addCache");
            // Only the exact string "1" enables caching, so values such as "true" or " 1" skip it.
            if(addCache == null || !"1".equals(addCache)){
                return;
            }
            // Malformed JSON throws here and is caught below, so nothing is cached.
            JSONObject jsonObj = new JSONObject(pubInfo);
            String pubId = jsonObj.optString("id");
            // 去掉不需要缓存的字段
            jsonObj.remove("classifyName");
            jsonObj.remove("classifyCode");
            jsonObj.remove("email");
            jsonObj.remove("weiboName");
            jsonObj.remove("weiboUrl");
            jsonObj.remove("weixin");
            jsonObj.remove("website");
            jsonObj.remove("moveWebSite");
            jsonObj.remove("pubnum");
            // optString gives "" for a missing id, so an object without an id is dropped after
            // trimming.
            if (!StringUtils.isNull(pubId)) {
                synchronized (pubInfoById) {
                    pubInfoById.put(pubId, jsonObj);
                }
                String[] pubIds = new String[1];
                pubIds[0] = pubId;
                synchronized (numToPubIds) {
                    // The whole pubNums string is used as the key, replacing any earlier mapping
                    // for that string.
                    numToPubIds.put(pubNums, pubIds);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static JSONObject findPubInfoByNum(String pubNum) {
        if (StringUtils.isNull(pubNum)) {
            return null;
        }
        // An unknown number leaves jsonObj null, so null is returned.
        String[] pubIds = numToPubIds.get(pubNum);
        String pubId = "";
        String purpose = "";
        JSONObject jsonObj = null;
        if (pubIds != null && pubIds.length > 0) {
            pubId = pubIds[0];
            if (pubIds.length > 1) {
                purpose = pubIds[1];
            }
            jsonObj = pubInfoById.get(pubId);
        }
        // The purpose is written into the cached object itself, so later getPubInfo calls for that
        // id also see it.
        if (jsonObj != null && !StringUtils.isNull(purpose)) {
            try {
                jsonObj.put("purpose", purpose);
            } catch (Throwable e) {
            }
        }
        return jsonObj;

    }

    /**
     * 由原始公共信息构建缓存对象并写入缓存。
     * 号码已在numToPubIds中或pubId已在pubInfoById中时直接写入；
     * 否则号码含"*"时（如1234*），去掉"*"后在numToPubIds中查找以"1234"开头的key，
     * 仅匹配到一个时以该key写入numToPubIds。
     */
    public static void cachePubInfoJson(JSONObject j) {

        if (j == null || !j.has("pubId")) {
            return;
        }
        String pubid = j.optString("pubId");

        // If buildPubInfo returns null, matcherNum stays "" and resolvePubIdMatch returns false,
        // so a null object is never stored.
        JSONObject pubInfoJson = buildPubInfo(j);
        String matcherNum = "";
        if (pubInfoJson != null && pubInfoJson.has("num")) {
            matcherNum = pubInfoJson.optString("num");
        }
        String purpose = "";
        if (pubInfoJson != null && pubInfoJson.has("purpose")) {
            purpose = pubInfoJson.optString("purpose");
        }
        List<String> newNums = new ArrayList<String>();
        // newNums may be filled even when this returns false, but it is only read on success.
        if (resolvePubIdMatch(matcherNum, pubid, newNums)) {
            synchronized (pubInfoById) {
                pubInfoById.put(pubid, pubInfoJson);
            }
            synchronized (numToPubIds) {
                // Example: num "1234*" with "12345678" as the only key starting with "1234" stores
                // the entry under "12345678". On a direct hit newNums stays empty, so the original
                // number is used.
                String key = (newNums.size() > 0) ? newNums.get(0) : matcherNum;
                numToPubIds.put(key, new String[]{pubid, purpose});
            }
        }
    }

    /**
     * 号码已存在于numToPubIds或pubId已存在于pubInfoById时返回true；
     * 否则号码含"*"时去掉"*"作为前缀匹配已有key，匹配到的key加入newNums，恰好匹配一个时返回true。
     */
    private static boolean resolvePubIdMatch(String pubNum, String pubId, List<String> newNums) {
        if (StringUtils.isNull(pubNum) || StringUtils.isNull(pubId)) {
            return false;
        }
        // Either hit is enough, and the two need not belong to the same entry.
        if (numToPubIds.containsKey(pubNum) || pubInfoById.containsKey(pubId)) {
            return true;
        }
        if (pubNum.contains("*")) {
            // Every asterisk is removed wherever it sits, so "12*34*" becomes the prefix "1234".
            pubNum = pubNum.replaceAll("\\*", "");
            int matcherNum = 0;
            // Every key is checked. With two matches, such as "12345" and "12346" for "1234", the
            // result is false. A number made only of "*" gives an empty prefix that matches every
            // key, so it succeeds only when exactly one key exists.
            for (String key : numToPubIds.keySet()) {
                if (key.startsWith(pubNum)) {
                    matcherNum++;
                    newNums.add(key);
                }
            }
            if (matcherNum == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Renames source fields to the cache format, for example pubName to name, rectLogoName to logo
     * and circleLogoName to logoc; id is always set.
     */
    private static JSONObject buildPubInfo(JSONObject j) {
        JSONObject jsonObj = null;
        if (j != null) {
            try {
                String pubid = j.optString("pubId");
                JSONObject built = new JSONObject();
                built.put("id", pubid);
                if (j.has("pubName")) {
                    built.put("name", j.optString("pubName"));
                }
                if (j.has("classifyCode")) {
                    built.put("classifyCode", j.optString("classifyCode"));
                }
                if (j.has("logoType")) {
                    built.put("logoType", j.optString("logoType"));
                }
                if (j.has("rectLogoName")) {
                    built.put("logo", j.optString("rectLogoName"));
                }
                if (j.has("circleLogoName")) {
                    built.put("logoc", j.optString("circleLogoName"));
                }
                if (j.has("scale")) {
                    built.put("scale", j.optString("scale"));
                }
                if (j.has("backColor")) {
                    built.put("backColor", j.optString("backColor"));
                }
                if (j.has("backColorEnd")) {
                    built.put("backColorEnd", j.optString("backColorEnd"));
                }
                if (j.has("pubNumInfolist")) {
                    // Only the first element of pubNumInfolist is read. A non-array value or an
                    // empty array throws, the catch leaves jsonObj null, and every field built so
                    // far is discarded.
                    JSONArray array = j.optJSONArray("pubNumInfolist");
                    JSONObject pubnumobj = array.getJSONObject(0);
                    if (pubnumobj != null && pubnumobj.has("num")) {
                        built.put("num", pubnumobj.optString("num"));
                    }
                    if (pubnumobj != null && pubnumobj.has("purpose")) {
                        built.put("purpose", pubnumobj.optString("purpose"));
                    }
                }
                jsonObj = built;
            } catch (Throwable e) {
            }
        }
        return jsonObj;
    }
}
