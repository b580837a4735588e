/*
 * Converts between maps and JSON objects and adds ids to public-account JSON; on bad input each
 * method returns null or skips the entry, and none throws.
 */
package cn.com.xy.sms.sdk.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JsonUtil {

    /** The map as JSON; nested maps become objects. Null gives null. */
    public static JSONObject changeMapToJason(Map map) {
        if (map == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        // Keys become text through String.valueOf, so a null key is stored as "null"; an entry
        // whose put throws, such as a NaN double, is skipped and the rest still convert.
        for (Object o : map.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            try {
                Object v = e.getValue();
                json.put(String.valueOf(e.getKey()), v instanceof Map ? changeMapToJason((Map) v) : v);
            } catch (Exception ex) {
            }
        }
        return json;
    }

    public static Object getValueFromJsonObject(JSONObject json, String key) {
        // A null json, a null key or a missing key all give null.
        return json == null || key == null ? null : json.opt(key);
    }

    /** A flat JSON object as a map of strings; null when it is no JSON. */
    public static Map<String, String> parseJSON2Map(String text) {
        if (StringUtils.isNull(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            Map<String, String> map = new HashMap<String, String>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                // optString turns numbers and nested values into their text, so
                // {"a":1,"b":{"c":2}} gives a as "1" and b as the text {"c":2}.
                map.put(k, json.optString(k));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    /** The public account as the caller gets it: its data with the id and type it was asked by. */
    public static String pubInfoToJson(JSONObject pubInfo, String pubInfoId, String pubInfoType) {
        try {
            // Works on a copy made from the string form, so the caller's object is left unchanged;
            // a null pubInfo throws inside the try and gives null.
            JSONObject json = new JSONObject(pubInfo.toString());
            json.put("pubInfoId", pubInfoId);
            json.put("pubInfoType", pubInfoType);
            return json.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
