/*
 * Parses reply text and returns its "body" object when it has one, otherwise the whole object.
 */
package cn.com.xy.sms.sdk.net.util;

import org.json.JSONObject;

public class NetJsonUtil {
    /** The body of a server reply ({"status":..,"body":{..}}), or the reply itself; null if no JSON. */
    public static JSONObject parseJsonObject(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject body = json.optJSONObject("body");
            return body != null ? body : json;
        } catch (Exception e) {
            return null;
        }
    }
}
