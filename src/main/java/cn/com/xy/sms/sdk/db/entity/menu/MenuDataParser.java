/*
 * Turns menu JSON into an array. Text starting with [ is parsed as the list itself, an object
 * gives its menu array, and an object without one becomes a one-item list of itself.
 */
package cn.com.xy.sms.sdk.db.entity.menu;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The menu of a public account: its JSON ({"menu": [...]} or the list itself) as a list of items
 * with a name and action_data.
 */
public class MenuDataParser {
    public static JSONArray parseMenuData(String json) throws Exception {
        // Null input throws NullPointerException and malformed JSON throws JSONException; both
        // reach the caller.
        String text = json.trim();
        if (text.startsWith("[")) {
            return new JSONArray(text);
        }
        JSONObject obj = new JSONObject(text);
        JSONArray menu = obj.optJSONArray("menu");
        if (menu == null) {
            menu = new JSONArray().put(obj);
        }
        return menu;
    }
}
