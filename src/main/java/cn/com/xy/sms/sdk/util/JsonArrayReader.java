/*
 * Thin wrapper over a JSONArray that exposes only its length and opt, which gives null for an
 * index out of range instead of throwing.
 */
package cn.com.xy.sms.sdk.util;

import org.json.JSONArray;

/**
 * Reads the items of a JSON array.
 */
public class JsonArrayReader {
    private final JSONArray array;

    public JsonArrayReader(JSONArray array) {
        this.array = array;
    }

    public int length() {
        return array.length();
    }

    public Object opt(int index) {
        return array.opt(index);
    }
}
