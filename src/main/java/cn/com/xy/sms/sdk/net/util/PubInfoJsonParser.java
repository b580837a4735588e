/*
 * Turns reply text into an ordered map from account key to account JSON. It looks in "body" when
 * that is an object and in the top-level object otherwise.
 */
package cn.com.xy.sms.sdk.net.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server's public-account reply: {"body": {"pubInfos": [...]}} (or the list at the top) as
 * a map from each account's number (or id) to its data; null when it is no such reply.
 */
public class PubInfoJsonParser {
    public static Map<String, JSONObject> parsePubInfoMap(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject body = json.optJSONObject("body");
            JSONArray list = (body != null ? body : json).optJSONArray("pubInfos");
            Map<String, JSONObject> map = new LinkedHashMap<String, JSONObject>();
            // Without a pubInfos array, every member whose value is an object becomes an entry
            // under its own name; other members, such as a status number, are skipped.
            if (list == null) {
                Iterator<String> keys = (body != null ? body : json).keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    JSONObject o = (body != null ? body : json).optJSONObject(k);
                    if (o != null) {
                        map.put(k, o);
                    }
                }
            } else {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject o = list.optJSONObject(i);
                    if (o != null) {
                        // The key is num, else id, else the empty string. A later account with the
                        // same key replaces the earlier one's data but keeps its place in the
                        // order.
                        map.put(o.optString("num", o.optString("id")), o);
                    }
                }
            }
            return map.isEmpty() ? null : map;
        } catch (Exception e) {
            return null;
        }
    }
}
